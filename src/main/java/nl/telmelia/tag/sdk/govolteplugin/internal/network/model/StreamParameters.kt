/*
 * Holds playback stream fields for JSON mapping; each key name matches its property name.
 */
package nl.telmelia.tag.sdk.govolteplugin.internal.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * position has no default, so it is the only value a caller must supply; every other field
 * defaults to null.
 */
@JsonClass(generateAdapter = true)
data class StreamParameters(
    @param:Json(name = "id") val id: String? = null,
    @param:Json(name = "length") val length: Double? = null,
    @param:Json(name = "liveOffset") val liveOffset: Double? = null,
    @param:Json(name = "liveOffsetFrom") val liveOffsetFrom: Double? = null,
    @param:Json(name = "playerId") val playerId: String? = null,
    @param:Json(name = "playerVersion") val playerVersion: String? = null,
    @param:Json(name = "skoPlayerVersion") val skoPlayerVersion: String? = null,
    @param:Json(name = "position") val position: Double,
    @param:Json(name = "seekFrom") val seekFrom: Double? = null,
)
