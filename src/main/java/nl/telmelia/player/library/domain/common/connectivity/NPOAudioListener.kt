package nl.telmelia.player.library.domain.common.connectivity

import nl.telmelia.player.library.domain.events.NpoPlayerEvent

/**
 * Listener for audio interface events.
 */
fun interface NPOAudioListener {

    /**
     * Called when a player event happens.
     */
    fun onAudioEvent(event: NpoPlayerEvent.Audio)
}
