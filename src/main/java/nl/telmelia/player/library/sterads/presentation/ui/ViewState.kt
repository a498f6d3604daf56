/*
 * Holds the layout values that SterOverlayView applies for one configuration.
 */
package nl.telmelia.player.library.sterads.presentation.ui

internal class ViewState(
    val showControls: Boolean,
    val contentMargin: Int,
    val logoHeight: Int,
    val textSizeTimer: Float,
    val textSizeHeader: Float,
    val textSizeCta: Float,
)
