/*
 * Three optional chapter strings, each null unless given, that Moshi maps to and from the JSON
 * keys chapter1 to chapter3.
 */
package nl.telmelia.tag.sdk.govolteplugin.internal.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChaptersParameters(
  @Json(name = "chapter1") val chapter1: String? = null,
  @Json(name = "chapter2") val chapter2: String? = null,
  @Json(name = "chapter3") val chapter3: String? = null,
)
