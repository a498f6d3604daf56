package nl.telmelia.player.library.presentation.bitmovin.bridge

/**
 * Receives the button click from the web stack
 */
interface OnWebButtonClickListener {
    /**
     * Function to invoke when the button is clicked
     */
    fun onClick()
}
