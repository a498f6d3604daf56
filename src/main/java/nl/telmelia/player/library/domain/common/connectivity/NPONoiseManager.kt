package nl.telmelia.player.library.domain.common.connectivity

/**
 * Manager for native audio platform producers.
 */
internal interface NPONoiseManager {
    /**
     * Registers a listener that receives audio events from the platform.
     */
    fun addAudioListener(npoAudioListener: NPOAudioListener)

    fun removeAudioListener(npoAudioListener: NPOAudioListener)
}
