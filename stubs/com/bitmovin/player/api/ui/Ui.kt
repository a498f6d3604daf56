// Stand-in for the video player SDK's player-view settings (not the real SDK): the picture-in-
// picture handler interface and the UI configuration the view keeps.
package com.bitmovin.player.api.ui

/** Does what entering and leaving picture-in-picture means for the app. */
interface PictureInPictureHandler {
    fun isPictureInPictureAvailable(): Boolean
    fun isPictureInPicture(): Boolean
    fun enterPictureInPicture()
    fun exitPictureInPicture()
}

sealed class UiConfig {
    /** The web UI: its stylesheet and script, an extra stylesheet, and the speed menu switch. */
    data class WebUi(
        val cssLocation: String,
        val supplementalCssLocation: String?,
        val jsLocation: String,
        val playbackSpeedSelectionEnabled: Boolean,
    ) : UiConfig()

    object Disabled : UiConfig()
}

class PlayerViewConfig(val uiConfig: UiConfig)
