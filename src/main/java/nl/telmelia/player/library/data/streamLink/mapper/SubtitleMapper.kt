/*
 * Maps a nullable list of subtitle DTOs to domain Subtitle objects, all or nothing. A null list,
 * or any entry missing its location or name, makes the whole list a failure.
 */
package nl.telmelia.player.library.data.streamLink.mapper

import nl.telmelia.player.library.data.streamLink.model.SubtitleDTO
import nl.telmelia.player.library.domain.extensions.MapperFailureCatcher
import nl.telmelia.player.library.domain.extensions.PreviousMapperError
import nl.telmelia.player.library.domain.extensions.TResult
import nl.telmelia.player.library.domain.streamLink.model.Subtitle

internal class SubtitleMapper {
    fun map(list: List<SubtitleDTO>?): TResult<List<Subtitle>> {
        return try {
            with(MapperFailureCatcher) {
                // Each entry is mapped in order. The first failing entry stops the mapping and
                // fails the list, so there is no partial result.
                TResult.success(list.requireNotNull().map { map(it).getOrReturn() })
            }
        } catch (e: PreviousMapperError) {
            TResult.failure(e.exception)
        }
    }

    private fun map(dto: SubtitleDTO): TResult<Subtitle> {
        return try {
            with(MapperFailureCatcher) {
                TResult.success(
                    object : Subtitle {
                        // The url and label are checked once, when the anonymous object is
                        // created, so an invalid entry fails here. The iso value may stay null.
                        override val url: String = dto.location.requireNotNull()
                        override val label: String = dto.name.requireNotNull()
                        override val iso: String? = dto.iso
                    }
                )
            }
        } catch (e: PreviousMapperError) {
            TResult.failure(e.exception)
        }
    }
}
