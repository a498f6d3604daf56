/*
 * Five optional label strings, null unless given, that Moshi maps to and from the JSON keys label1
 * to label5.
 */
package nl.telmelia.tag.sdk.govolteplugin.internal.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CustomLabels(
  @Json(name = "label1") val label1: String? = null,
  @Json(name = "label2") val label2: String? = null,
  @Json(name = "label3") val label3: String? = null,
  @Json(name = "label4") val label4: String? = null,
  @Json(name = "label5") val label5: String? = null,
)
