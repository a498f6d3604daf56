package nl.telmelia.player.library.presentation.bitmovin.bridge

/**
 * Receives the button check status change from the web stack
 */
interface OnWebToggleClickListener {
    /**
     * Function to invoke when the button is toggled
     *
     * @param isChecked Current state of the toggle
     */
    fun onCheckChanged(isChecked: Boolean)
}
