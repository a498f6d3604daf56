package nl.telmelia.player.library.presentation.model

import com.bitmovin.player.api.ui.FullscreenHandler
import nl.telmelia.player.library.domain.player.NPOPlayer
import nl.telmelia.player.library.domain.player.model.NPOFullScreenHandler
import nl.telmelia.player.library.presentation.view.NPOVideoPlayerView

class NPOVideoPlayerFullScreenHandler(private val npoVideoPlayerView: NPOVideoPlayerView) {

    /**
     * Set this when you want to add custom NPOFullScreenHandler behaviour.
     */
    var npoFullScreenHandler: NPOFullScreenHandler? = null

    fun attachedToPlayer(npoPlayer: NPOPlayer) {
        // Without a player view there is nothing to attach to, so the call does nothing.
        val playerView = npoVideoPlayerView.getPlayerView() ?: return
        // Every callback reads npoFullScreenHandler at call time, so it can be set or replaced
        // after attaching.
        playerView.fullscreenHandler = object : FullscreenHandler {
            // Reports not fullscreen while no custom handler is set.
            override fun isFullscreen(): Boolean = npoFullScreenHandler?.isFullscreen() ?: false

            override fun onDestroy() {
                npoFullScreenHandler?.onDestroy()
            }

            // The player view's FullscreenEnter/Exit events log the switch (AnalyticsLogger).
            override fun onFullscreenExitRequested() {
                npoFullScreenHandler?.onFullscreenExitRequested()
            }

            override fun onFullscreenRequested() {
                npoFullScreenHandler?.onFullscreenRequested()
            }

            override fun onPause() {
                npoFullScreenHandler?.onPause()
            }

            override fun onResume() {
                npoFullScreenHandler?.onResume()
            }
        }
    }

    fun detachFromPlayer() {
        val playerView = npoVideoPlayerView.getPlayerView() ?: return
        // Clearing the handler stops its callbacks from reaching the app's handler after detaching.
        playerView.fullscreenHandler = null
    }
}
