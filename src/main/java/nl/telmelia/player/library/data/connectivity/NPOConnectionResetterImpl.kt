/*
 * Cancels queued and running OkHttp calls, then evicts pooled connections, so later requests open
 * new connections on the current network.
 */
package nl.telmelia.player.library.data.connectivity

import nl.telmelia.player.library.domain.common.connectivity.NPOConnectionResetter
import okhttp3.OkHttpClient

class NPOConnectionResetterImpl(private val okHttpClient: OkHttpClient) : NPOConnectionResetter {
    override fun resetOkHttpConnectionPool() {
        okHttpClient.dispatcher.cancelAll()
        okHttpClient.connectionPool.evictAll()
    }
}
