/*
 * Groups a stream link's subtitles, scrubbing thumbnail and pre-roll ad URL; StreamInfoMapper
 * copies all three into the config.
 */
package nl.telmelia.player.library.domain.streamLink.model

 data class StreamLinkAssets(
    val subtitles: List<Subtitle>,
    val scrubbingThumbnail: String?,
    val preRollAdUrl: String?,
)
