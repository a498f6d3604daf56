package nl.telmelia.player.library.domain.common.connectivity

import nl.telmelia.player.library.domain.events.NpoPlayerEvent

/**
 * Listener for connectivity events.
 */
fun interface NPOConnectivityListener {

    /**
     * Called when a player event happens.
     */
    fun onNetworkEvent(event: NpoPlayerEvent.Network)
}
