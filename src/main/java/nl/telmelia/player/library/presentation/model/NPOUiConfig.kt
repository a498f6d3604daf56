package nl.telmelia.player.library.presentation.model

sealed interface NPOUiConfig {

    /**
     * Selecting this gives no web UI configuration.
     */
    object Disabled : NPOUiConfig

    /**
     * The configuration of the default NPO webUI
     * Available customization points:
     *
     * - supplementalCssLocation: make additional customizations with this css.
     *
     * - playbackSpeedSelectionEnabled: hide or show playback speed selection
     */
    data class WebUi(
        val supplementalCssLocation: String? = null,
        val playbackSpeedSelectionEnabled: Boolean = true,
    ) : NPOUiConfig {
        /**
         * These are mutable and not constructor parameters, so they are left out of equals,
         * hashCode and copy.
         */
        var cssLocation: String? = null
        var jsLocation: String? = null
    }
}
