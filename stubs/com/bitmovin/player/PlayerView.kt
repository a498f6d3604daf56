// Stand-in for the video player SDK's PlayerView (not the real SDK): a plain FrameLayout that
// draws nothing. It holds the player, its PlayerViewConfig (the web UI settings), the custom
// message handler of the web UI bridge, and the fullscreen and picture-in-picture handlers:
// entering or leaving fullscreen or picture-in-picture hands the request to the handler and the
// player emits FullscreenEnter/Exit or PictureInPictureEnter/Exit. Without a handler such a
// request does nothing.
package com.bitmovin.player

import android.content.Context
import android.content.res.Configuration
import android.widget.FrameLayout
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.StandInPlayer
import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.ui.FullscreenHandler
import com.bitmovin.player.api.ui.PictureInPictureHandler
import com.bitmovin.player.api.ui.PlayerViewConfig
import com.bitmovin.player.ui.CustomMessageHandler

class PlayerView(
    context: Context,
    player: Player?,
    val config: PlayerViewConfig,
) : FrameLayout(context) {

    var player: Player? = player

    var fullscreenHandler: FullscreenHandler? = null
    var pictureInPictureHandler: PictureInPictureHandler? = null

    /** The handler set with [setCustomMessageHandler], the web UI's bridge to the app. */
    var customMessageHandler: CustomMessageHandler? = null
        private set

    /** Whether the player controls (the web UI) are shown. */
    var isUiVisible: Boolean = true
        private set

    private var fullscreen = false
    private var pictureInPicture = false

    fun setCustomMessageHandler(customMessageHandler: CustomMessageHandler?) {
        this.customMessageHandler = customMessageHandler
    }

    fun setUiVisible(visible: Boolean) {
        isUiVisible = visible
    }

    fun isFullscreen(): Boolean = fullscreen

    fun enterFullscreen() {
        val handler = fullscreenHandler ?: return
        if (fullscreen) return
        fullscreen = true
        handler.onFullscreenRequested()
        emit(PlayerEvent.FullscreenEnter())
    }

    fun exitFullscreen() {
        val handler = fullscreenHandler ?: return
        if (!fullscreen) return
        fullscreen = false
        handler.onFullscreenExitRequested()
        emit(PlayerEvent.FullscreenExit())
    }

    fun isPictureInPicture(): Boolean = pictureInPictureHandler?.isPictureInPicture() ?: pictureInPicture

    fun enterPictureInPicture() {
        val handler = pictureInPictureHandler ?: return
        if (pictureInPicture || !handler.isPictureInPictureAvailable()) return
        pictureInPicture = true
        handler.enterPictureInPicture()
        emit(PlayerEvent.PictureInPictureEnter())
    }

    fun exitPictureInPicture() {
        val handler = pictureInPictureHandler ?: return
        if (!pictureInPicture) return
        pictureInPicture = false
        handler.exitPictureInPicture()
        emit(PlayerEvent.PictureInPictureExit())
    }

    /** The activity reports its picture-in-picture mode; the view follows it. */
    fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration?) {
        pictureInPicture = isInPictureInPictureMode
    }

    fun onStart() {}

    fun onResume() {
        fullscreenHandler?.onResume()
    }

    fun onPause() {
        fullscreenHandler?.onPause()
    }

    fun onStop() {}

    fun onDestroy() {
        fullscreenHandler?.onDestroy()
        customMessageHandler = null
        player = null
    }

    private fun emit(event: Event) {
        (player as? StandInPlayer)?.emitFromView(event)
    }
}
