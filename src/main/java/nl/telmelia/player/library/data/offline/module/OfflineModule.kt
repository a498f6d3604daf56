/*
 * Keeps the application context and lazily builds one offline content manager from it.
 * initializeDI must run before npoOfflineContentManager is first read, because the lazy provider
 * reads the lateinit context; later initializeDI calls keep the first context.
 */
package nl.telmelia.player.library.data.offline.module

import android.content.Context
import nl.telmelia.player.library.data.bitmovin.offline.NPOOfflineContentManagerImpl
import nl.telmelia.player.library.domain.offline.NPOOfflineContentManager

/**
 * Offline Dependency Injection module
 * Holds objects of anything relating to the offline capabilities of the NPOPlayer
 */
internal object OfflineModule {

    @Volatile
    private lateinit var context: Context

    internal fun initializeDI(context: Context) {
        if (!this::context.isInitialized) {
            synchronized(this) {
                // Stores the application context rather than the one passed in, so this object
                // does not hold a shorter-lived context such as an Activity.
                this.context = context.applicationContext
            }
        }
    }

    val npoOfflineContentManager: NPOOfflineContentManager by lazy {
        provideOfflineContentManager()
    }

    private fun provideOfflineContentManager(): NPOOfflineContentManager {
        return NPOOfflineContentManagerImpl(context)
    }
}
