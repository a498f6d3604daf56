/*
 * Turns a streamLink assets DTO into the domain StreamLinkAssets, copying the thumbnail and
 * preroll fields as they are. Subtitle problems never fail the assets mapping as a whole.
 */
package nl.telmelia.player.library.data.streamLink.mapper

import nl.telmelia.player.library.data.streamLink.model.StreamLinkAssetsDTO
import nl.telmelia.player.library.domain.extensions.TResult
import nl.telmelia.player.library.domain.streamLink.model.StreamLinkAssets
import nl.telmelia.player.library.domain.streamLink.model.Subtitle

internal class StreamLinkAssetsMapper(
    private val subtitleMapper: SubtitleMapper
) {
    fun map(dto: StreamLinkAssetsDTO): StreamLinkAssets {
        // A failed subtitle mapping, such as a null list or one entry missing its location or
        // name, yields an empty subtitle list rather than an error.
        val subtitles = when (val result = subtitleMapper.map(dto.subtitles)) {
            is TResult.Failure -> emptyList<Subtitle>()
            is TResult.Success -> result.value
        }

        return StreamLinkAssets(
            subtitles = subtitles,
            scrubbingThumbnail = dto.scrubbingThumbnail,
            preRollAdUrl = dto.preroll,
        )
    }
}
