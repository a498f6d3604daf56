/*
 * Wraps one string, serialized as a JSON object {"value": ...}.
 */
package nl.telmelia.tag.sdk.internal.domain.id.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TagId(
    @Json(name = "value")
    val value: String,
)
