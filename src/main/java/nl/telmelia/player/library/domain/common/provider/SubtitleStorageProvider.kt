package nl.telmelia.player.library.domain.common.provider

import kotlinx.coroutines.flow.Flow
import nl.telmelia.player.library.domain.player.media.NPOSubtitleTrack

/**
 * Stores one track; switching subtitles off is stored as [NPOSubtitleTrack.OFF].
 */
interface SubtitleStorageProvider {

    /**
     * Stores the given subtitle track
     */
    suspend fun storeSubtitle(npoSubtitleTrack: NPOSubtitleTrack)

    /**
     * Retrieves the stored subtitle track
     */
    suspend fun retrieveSubtitle(): Flow<NPOSubtitleTrack?>
}
