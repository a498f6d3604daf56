/*
 * Lazily builds one connectivity manager and one noise manager from an application context stored
 * by initializeDI. initializeDI must run before either manager is first read, because both lazy
 * providers read the lateinit context, which throws UninitializedPropertyAccessException while
 * unset.
 */
package nl.telmelia.player.library.data.connectivity

import android.content.Context
import android.net.ConnectivityManager
import nl.telmelia.player.library.data.components.net.ApiModule
import nl.telmelia.player.library.domain.common.connectivity.NPOConnectivityManager
import nl.telmelia.player.library.domain.common.connectivity.NPONoiseManager

internal object ConnectionModule {

    @Volatile
    private lateinit var context: Context

    val npoNoiseManager: NPONoiseManager by lazy {
        provideNoiseManager()
    }

    val npoConnectivityManager: NPOConnectivityManager by lazy {
        provideNPOConnectivityManager()
    }

    fun initializeDI(context: Context) {
        // Only the first call stores a context; later calls leave it unchanged.
        if (!this::context.isInitialized) {
            synchronized(this) {
                // The application context is kept, not the caller's context, so no activity is
                // held for the life of this object.
                this.context = context.applicationContext
            }
        }
    }

    private fun provideNPOConnectivityManager(): NPOConnectivityManager = NPOConnectivityManagerImpl(
        connectivityManager = context.getSystemService(ConnectivityManager::class.java) as ConnectivityManager,
        ApiModule.connectionResetter
    )

    private fun provideNoiseManager(): NPONoiseManager = NPONoiseManagerImpl(context)
}
