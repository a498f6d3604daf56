/*
 * Refreshes the DRM data of a source config. It fetches a new config from the stream link using
 * the config's "jwt" metadata, then merges the two with refreshDRMWith. Missing metadata or any
 * exception returns the input config unchanged.
 */
package nl.telmelia.player.library.data.player.drm

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import nl.telmelia.player.library.NPOPlayerLibrary
import nl.telmelia.player.library.domain.common.model.JWTString
import nl.telmelia.player.library.domain.player.drm.DRMRefresher
import nl.telmelia.player.library.domain.player.model.NPOSourceConfig
import nl.telmelia.player.library.presentation.extension.refreshDRMWith

class DRMRefresherImpl (
    private val streamLink: NPOPlayerLibrary.StreamLink,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : DRMRefresher {
    override suspend fun refreshDRM(npoSourceConfig: NPOSourceConfig): NPOSourceConfig {
        // With no metadata or no "jwt" entry there is nothing to request with, so the config is
        // returned as is.
        val jwtString = npoSourceConfig.metadata?.get("jwt") ?: return npoSourceConfig
        return try {
            // The fetch runs on ioDispatcher, which is Dispatchers.IO unless the constructor is
            // given another dispatcher.
            return withContext(ioDispatcher) {
                val refreshedConfig: NPOSourceConfig = streamLink.getNPOSourceConfig(JWTString(jwtString))
                npoSourceConfig.refreshDRMWith(refreshedConfig)
            }
        } catch (e: Exception) {
            // Any Exception from the fetch or the merge falls back to the original, unrefreshed
            // config.
            npoSourceConfig
        }
    }
}
