/*
 * Describes one recommendation placement (content id, position, displayed count, recommender) that
 * Moshi reads and writes under identically named JSON keys.
 */
package nl.telmelia.tag.sdk.govolteplugin.internal.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DestinationsParameters(
    @Json(name = "contentId") val contentId: String,
    @Json(name = "index") val index: Int,
    @Json(name = "numberDisplayed") val numberDisplayed: Int,
    @Json(name = "recommender") val recommender: String,
)
