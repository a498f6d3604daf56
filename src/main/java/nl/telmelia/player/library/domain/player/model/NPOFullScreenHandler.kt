package nl.telmelia.player.library.domain.player.model

/**
 * Custom fullscreen behaviour of the app, called by the player view.
 */
interface NPOFullScreenHandler {
    fun isFullscreen(): Boolean

    /**
     * This is a request only; the handler decides whether and how the screen changes.
     */
    fun onFullscreenRequested()

    fun onFullscreenExitRequested()

    fun onResume()

    fun onPause()

    fun onDestroy()
}
