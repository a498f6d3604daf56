package nl.telmelia.player.library.presentation.bitmovin.bridge

/**
 * Receives the button click from the web stack
 */
interface OnWebButtonClickOverrideListener {
    /**
     * Function to invoke when the button is clicked
     *
     * @return true to override the behaviour of opening/closing the settings bottomSheet
     */
    fun onClick(): Boolean
}
