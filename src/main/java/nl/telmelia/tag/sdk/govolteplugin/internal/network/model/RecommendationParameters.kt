/*
 * Holds the optional recommendation details nested under Parameters, each null by default.
 * panelFormat maps to the snake_case JSON key panel_format, while the other fields keep their
 * property names.
 */
package nl.telmelia.tag.sdk.govolteplugin.internal.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RecommendationParameters(
    @Json(name = "destinations") val destinations: List<DestinationsParameters>? = null,
    @Json(name = "panel") val panel: String? = null,
    @Json(name = "panel_format") val panelFormat: String? = null,
    @Json(name = "position") val position: Int? = null,
    @Json(name = "offerId") val offerId: String? = null,
    @Json(name = "query") val query: String? = null,
)
