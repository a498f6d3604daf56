/*
 * Maps a streamLink metadata DTO to StreamLinkMetaData. Only prid is required, and a missing prid
 * turns the result into a failure. Age rating and nicam are merged into an optional content
 * description.
 */
package nl.telmelia.player.library.data.streamLink.mapper

import nl.telmelia.player.library.data.streamLink.model.StreamLinkMetaDataDTO
import nl.telmelia.player.library.domain.extensions.MapperFailureCatcher
import nl.telmelia.player.library.domain.extensions.PreviousMapperError
import nl.telmelia.player.library.domain.extensions.TResult
import nl.telmelia.player.library.domain.streamLink.model.ContentDescription
import nl.telmelia.player.library.domain.streamLink.model.StreamLinkMetaData

internal class StreamLinkMetaDataMapper {
    /**
     * All fields apart from prid are copied unchanged, including null values.
     */
    fun map(dto: StreamLinkMetaDataDTO): TResult<StreamLinkMetaData> {
        return try {
            with(MapperFailureCatcher) {
                TResult.success(
                    StreamLinkMetaData(
                        prid = dto.prid.requireNotNull(),
                        sourceIP = dto.sourceIP,
                        durationInMillis = dto.duration,
                        description = dto.description,
                        contentDescription = getContentDescription(dto),
                        broadcaster = dto.broadcaster,
                        title = dto.title,
                        poster = dto.poster,
                    )
                )
            }
        } catch (e: PreviousMapperError) {
            TResult.failure(e.exception)
        }
    }

    private fun getContentDescription(dto: StreamLinkMetaDataDTO): ContentDescription? {
        // A content description exists only when ageRating is present. A missing nicam then
        // becomes an empty string, so an ageRating with no nicam still gives a description.
        return if (dto.ageRating != null) {
            ContentDescription(
                dto.nicam.orEmpty(),
                dto.ageRating
            )
        } else {
            null
        }
    }
}
