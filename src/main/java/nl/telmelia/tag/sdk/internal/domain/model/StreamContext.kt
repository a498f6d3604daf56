package nl.telmelia.tag.sdk.internal.domain.model

import com.squareup.moshi.JsonClass

/**
 * Data class containing stream context information.
 *
 * @property streamLength The length of the stream.
 * @property streamId The NPO stream id.
 * @property playerId The NPO player id.
 * @property avType The type of the stream (audio or video).
 * @property playerVersion The version of the stream player.
 * @property skoPlayerVersion The version of the SKO player.
 * @property isLive The indicator if the stream is live.
 */
@JsonClass(generateAdapter = true)
data class StreamContext(
    val streamLength: Double,
    val streamId: String,
    val playerId: String,
    val avType: String,
    val playerVersion: String,
    val skoPlayerVersion: String,
    val isLive: Boolean
)
