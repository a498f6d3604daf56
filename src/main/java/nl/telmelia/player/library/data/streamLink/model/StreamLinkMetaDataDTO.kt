/*
 * Carries metadata for a stream. Every field is nullable, so any key may be absent or null in the
 * JSON.
 */
package nl.telmelia.player.library.data.streamLink.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StreamLinkMetaDataDTO(
    val prid: String?,
    val sourceIP: String?,
    val duration: Long?,
    val description: String?,
    val nicam: List<String>?,
    val ageRating: String?,
    val broadcaster: String?,
    val title: String?,
    val poster: String?,
)
