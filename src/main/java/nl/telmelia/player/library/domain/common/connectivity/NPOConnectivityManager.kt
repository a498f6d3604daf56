/*
 * Internal contract for adding and removing NPOConnectivityListener callbacks that take
 * NpoPlayerEvent.Network events.
 */
package nl.telmelia.player.library.domain.common.connectivity

/**
 * Manager for native platform producers.
 */
internal interface NPOConnectivityManager {
    fun addNetworkListener(npoConnectivityListener: NPOConnectivityListener)

    fun removeNetworkListener(npoConnectivityListener: NPOConnectivityListener)
}
