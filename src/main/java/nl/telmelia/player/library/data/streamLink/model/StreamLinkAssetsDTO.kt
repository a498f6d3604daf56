/*
 * JSON shape of stream assets: an optional subtitle list, scrubbing thumbnail and preroll strings.
 */
package nl.telmelia.player.library.data.streamLink.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StreamLinkAssetsDTO (
    val subtitles: List<SubtitleDTO>?,
    val scrubbingThumbnail: String?,
    val preroll: String?,
)
