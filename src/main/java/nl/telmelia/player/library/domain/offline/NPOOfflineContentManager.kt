package nl.telmelia.player.library.domain.offline

import nl.telmelia.player.library.domain.exception.NPOOfflineContentException
import nl.telmelia.player.library.domain.exception.NPOPlayerException
import nl.telmelia.player.library.domain.offline.models.NPOOfflineContent
import nl.telmelia.player.library.domain.player.model.NPOSourceConfig

/**
 * Entry point for offline downloads; every method suspends, so callers need a coroutine scope and
 * the declared exceptions surface at the suspension point.
 */
interface NPOOfflineContentManager {
    /**
     * Create new offline download content based on source config.
     *
     * @param npoSourceConfig model for the offline content.
     *
     * @return Offline content for the given source config.
     *
     * @exception NPOOfflineContentException.CannotCreateFile is thrown when storage file cannot be created.
     * @exception NPOPlayerException.InvalidNPOPlayerSourceException is thrown when source config is not correctly set for DRM.
     */
    @Throws(
        NPOOfflineContentException.CannotCreateFile::class,
        NPOPlayerException.InvalidNPOPlayerSourceException::class
    )
    /**
     * The returned content still has to be started with startOrResumeDownload; creating it does
     * not begin the transfer.
     */
    suspend fun create(npoSourceConfig: NPOSourceConfig): NPOOfflineContent

    /**
     * Get downloaded offline content based on unique id.
     *
     * @param uniqueID of the offline content.
     *
     * @return Offline content for the given unique id, or null when none is stored.
     *
     * @exception NPOOfflineContentException.CannotCreateFile is thrown when storage file cannot be created.
     * @exception NPOPlayerException.InvalidNPOPlayerSourceException is thrown when source config is not correctly set for DRM.
     */
    @Throws(
        NPOOfflineContentException.CannotCreateFile::class,
        NPOPlayerException.InvalidNPOPlayerSourceException::class
    )
    /**
     * Lookup is by the same uniqueId exposed on NPOOfflineContent, and it declares the same
     * failures as create.
     */
    suspend fun get(uniqueID: String): NPOOfflineContent?

    /**
     * Get all downloaded offline contents.
     *
     * @return A list of all downloads.
     *
     * @exception NPOOfflineContentException.CannotCreateFile is thrown when storage file cannot be created.
     * @exception NPOPlayerException.InvalidNPOPlayerSourceException is thrown when source config is not correctly set for DRM.
     */
    @Throws(
        NPOOfflineContentException.CannotCreateFile::class,
        NPOPlayerException.InvalidNPOPlayerSourceException::class
    )
    /**
     * The result may be empty when nothing has been downloaded; callers should not treat an empty
     * list as an error.
     */
    suspend fun getAll(): List<NPOOfflineContent>
}
