/*
 * Holds a segment's originprid, duration, and in and out points, given as Double and again as
 * Long; every field is nullable.
 */
package nl.telmelia.player.library.data.streamLink.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StreamLinkSegmentDTO(
    val duration: Long?,
    val inpoint: Double?,
    val originprid: String?,
    val outpoint: Double?,
    val inpointMs: Long?,
    val outpointMs: Long?,
)
