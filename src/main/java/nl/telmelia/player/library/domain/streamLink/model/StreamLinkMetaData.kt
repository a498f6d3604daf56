/*
 * Describes a stream link's content; only prid is required, and StreamInfoMapper uses it as the
 * config's uniqueId.
 */
package nl.telmelia.player.library.domain.streamLink.model

 data class StreamLinkMetaData(
    val prid: String,
    val sourceIP: String?,
    val durationInMillis: Long?,
    val description: String?,
    val contentDescription: ContentDescription?,
    val broadcaster: String?,
    val title: String?,
    val poster: String?,
)
