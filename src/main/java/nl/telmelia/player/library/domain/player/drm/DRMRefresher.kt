package nl.telmelia.player.library.domain.player.drm

import nl.telmelia.player.library.domain.player.model.NPOSourceConfig

/**
 *  Set this handler to provide custom logic to the player, in case current renewal data has expired.
 *  A common scenario for this usage is the playback of long VOD content when the current renewal
 *  data has a low expiry time.
 *  This handler will be called with the current [NPOSourceConfig] which can be used to make a
 *  request to your DRM provider to fetch new renewal data.
 *
 */
fun interface DRMRefresher {
    /**
     * Gets the current config and must return a config with new renewal data; it suspends so the
     * DRM request can run without blocking.
     */
    suspend fun refreshDRM(npoSourceConfig: NPOSourceConfig): NPOSourceConfig
}
