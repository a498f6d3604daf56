/*
 * Describes the parameters object sent in a network payload as ten optional fields, each null by
 * default. The JSON names for npoParameters and topspinParameters differ from the property names.
 */
package nl.telmelia.tag.sdk.govolteplugin.internal.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi code generation builds ParametersJsonAdapter for this class, and JSON keys that are left
 * out keep their null defaults.
 */
@JsonClass(generateAdapter = true)
data class Parameters(
    @Json(name = "click") val click: ClickParameters? = null,
    @Json(name = "condition") val condition: String? = null,
    @Json(name = "customLabels") val customLabels: CustomLabels? = null,
    @Json(name = "location") val location: String? = null,
    @Json(name = "npo") val npoParameters: NpoParameters? = null,
    @Json(name = "recommendation") val recommendation: RecommendationParameters? = null,
    @Json(name = "referrer") val referrer: String? = null,
    @Json(name = "screen") val screen: ScreenParameters? = null,
    @Json(name = "stream") val stream: StreamParameters? = null,
    @Json(name = "topspin") val topspinParameters: TopspinParameters? = null,
)
