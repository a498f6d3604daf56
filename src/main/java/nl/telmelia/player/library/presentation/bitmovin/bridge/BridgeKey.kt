package nl.telmelia.player.library.presentation.bitmovin.bridge

/**
 * The possible keys used for sending data to the Web Page
 */
enum class BridgeKey(
    internal val key: String
) {
    /**
     * Key that enables setting stream link option
     */
    SET_STREAM_LINK("setStreamLink"),
    /**
     * Key that enables setting the state of fullscreenUI
     */
    TOGGLE_FULLSCREEN_UI("toggleFullscreenUI")
}
