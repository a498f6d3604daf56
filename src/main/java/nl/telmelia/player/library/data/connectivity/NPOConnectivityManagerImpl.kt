/*
 * Tracks networks reported by Android's ConnectivityManager and reduces them to one
 * NpoPlayerEvent.Network state for registered listeners. The system callback is registered when
 * the first listener is added and unregistered when the last is removed, which also clears the
 * tracked networks and the last event. Each callback updates availableNetworks, then
 * broadcastNetworkChange classifies the whole set and notifies listeners only when the result
 * differs from the last event. Classifying as WifiConnection or WifiMeteredConnection also resets
 * the OkHttp connection pool.
 */
package nl.telmelia.player.library.data.connectivity

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import java.util.concurrent.CopyOnWriteArrayList
import nl.telmelia.player.library.domain.common.connectivity.NPOConnectionResetter
import nl.telmelia.player.library.domain.common.connectivity.NPOConnectivityListener
import nl.telmelia.player.library.domain.common.connectivity.NPOConnectivityManager
import nl.telmelia.player.library.domain.events.NpoPlayerEvent

internal class NPOConnectivityManagerImpl(
    private val connectivityManager: ConnectivityManager,
    private val connectionResetter: NPOConnectionResetter
) : NPOConnectivityManager {

    private val listeners: MutableList<NPOConnectivityListener> = CopyOnWriteArrayList()
    /**
     * Capabilities per network; a value can be null because getNetworkCapabilities returns null
     * for a network it no longer knows.
     */
    private val availableNetworks = mutableMapOf<Network, NetworkCapabilities?>()
    /**
     * Last broadcast state, replayed to each new listener and compared against to suppress
     * repeats.
     */
    private var lastNetworkEvent: NpoPlayerEvent.Network? = null

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            super.onAvailable(network)

            availableNetworks[network] = connectivityManager.getNetworkCapabilities(network)
            broadcastNetworkChange()
        }

        override fun onLost(network: Network) {
            super.onLost(network)

            availableNetworks.remove(network)
            broadcastNetworkChange()
        }

        override fun onCapabilitiesChanged(
            network: Network,
            networkCapabilities: NetworkCapabilities
        ) {
            super.onCapabilitiesChanged(network, networkCapabilities)

            availableNetworks[network] = networkCapabilities
            broadcastNetworkChange()
        }
    }

    private val networkRequest: NetworkRequest = NetworkRequest
        .Builder()
        .build()

    override fun addNetworkListener(npoConnectivityListener: NPOConnectivityListener) {
        // A listener added after events have started gets the current state at once, before it
        // joins the list, so this replay is not sent twice.
        lastNetworkEvent?.let(npoConnectivityListener::onNetworkEvent)

        // Checked before adding so the callback is registered only on the change from zero to one
        // listener; adding the same listener twice keeps two entries, and it then gets each event
        // twice.
        val emptyList = listeners.isEmpty()

        listeners.add(npoConnectivityListener)

        if (emptyList) {
            connectivityManager.registerNetworkCallback(networkRequest, networkCallback)
        }
    }

    override fun removeNetworkListener(npoConnectivityListener: NPOConnectivityListener) {
        listeners.remove(npoConnectivityListener)

        if (listeners.isEmpty()) {
            try {
                connectivityManager.unregisterNetworkCallback(networkCallback)
            } catch (e: Exception) {
                // Ignore, the callback may not be registered.
            }
            // Clearing here means a later first listener starts from new callbacks rather than
            // stale networks or a replayed old event.
            availableNetworks.clear()
            lastNetworkEvent = null
        }
    }

    private fun broadcastNetworkChange() {
        // Order decides the result, and each check looks at any tracked network on its own. E.g.
        // unmetered Wi-Fi plus cellular gives WifiConnection, cellular with internet alone gives
        // CellularConnection, and metered Wi-Fi or another transport with internet falls to the
        // else branch.
        val networkEvent = when {
            availableNetworks.isEmpty() -> NpoPlayerEvent.Network.NoConnection
            // The internet check and the transport checks below need not match the same network,
            // e.g. cellular with internet plus unmetered Wi-Fi without it still gives
            // WifiConnection.
            !checkAvailableCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ->
                NpoPlayerEvent.Network.NoConnection
            checkAvailableTransportWithCapability(
                NetworkCapabilities.TRANSPORT_WIFI,
                NetworkCapabilities.NET_CAPABILITY_NOT_METERED
            ) -> {
                connectionResetter.resetOkHttpConnectionPool()
                NpoPlayerEvent.Network.WifiConnection
            }
            checkAvailableTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ->
                NpoPlayerEvent.Network.CellularConnection
            else -> {
                connectionResetter.resetOkHttpConnectionPool()
                NpoPlayerEvent.Network.WifiMeteredConnection
            }
        }

        // Event objects are compared for equality, so repeated callbacks with the same outcome
        // notify no one, though the pool reset in the branches above still runs each time.
        if (networkEvent != lastNetworkEvent) {
            lastNetworkEvent = networkEvent
            listeners.forEach { it.onNetworkEvent(networkEvent) }
        }
    }

    /**
     * Returns true at the first network whose capabilities include the transport; networks with
     * null capabilities never match.
     */
    private fun checkAvailableTransport(transport: Int): Boolean {
        availableNetworks.forEach { (_, capabilities) ->
            if (capabilities?.hasTransport(transport) == true) {
                return true
            }
        }
        return false
    }

    private fun checkAvailableCapability(capability: Int): Boolean {
        availableNetworks.forEach { (_, capabilities) ->
            if (capabilities?.hasCapability(capability) == true) {
                return true
            }
        }
        return false
    }

    /**
     * Unlike the two checks above, both the transport and the capability must hold on the same
     * network.
     */
    private fun checkAvailableTransportWithCapability(transport: Int, capability: Int): Boolean {
        availableNetworks.forEach { (_, capabilities) ->
            if (capabilities?.hasTransport(transport) == true &&
                capabilities.hasCapability(capability)
            ) {
                return true
            }
        }
        return false
    }
}
