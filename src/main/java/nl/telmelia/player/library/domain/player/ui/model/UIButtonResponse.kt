package nl.telmelia.player.library.domain.player.ui.model

/**
 * Returning false tells the caller the custom handler fully replaced the default action.
 */
data class UIButtonResponse(
    /**
     * Set to true if you have not implemented a custom reaction, and the default action should be
     * performed.
     */
    val defaultActionRequired: Boolean,
)
