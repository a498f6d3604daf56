/*
 * Holds the parameters of a tracking payload for JSON via a Moshi-generated adapter. Every field
 * is nullable and defaults to null, so any key missing from the input simply leaves that field
 * null.
 */
package nl.telmelia.tag.sdk.govolteplugin.internal.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Two JSON names differ from their property names: content_context_id and nmoid.
 */
@JsonClass(generateAdapter = true)
data class TopspinParameters (
    @Json(name = "avType") val avType: String? = null,
    @Json(name = "brand") val brand: String? = null,
    @Json(name = "brandId") val brandId: Int? = null,
    @Json(name = "environment") val environment: String? = null,
    @Json(name = "broadcaster") val broadcaster: String? = null,
    @Json(name = "chapters") val chapters: ChaptersParameters? = null,
    @Json(name = "content_context_id") val contentContextId: String? = null,
    @Json(name = "nmoid") val nmoId: String? = null,
    @Json(name = "pageName") val pageName: String? = null,
    @Json(name = "platformType") val platformType: String? = null,
    @Json(name = "platformVersion") val platformVersion: String? = null,
    @Json(name = "program") val program: String? = null
)
