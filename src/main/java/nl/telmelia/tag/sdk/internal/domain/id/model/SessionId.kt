/*
 * Session record whose JSON key "usedAt" maps to timeOfLastUse, while "id" and "isNew" keep their
 * names.
 */
package nl.telmelia.tag.sdk.internal.domain.id.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SessionId(
    @Json(name = "id")
    val id: TagId,

    @Json(name = "usedAt")
    val timeOfLastUse: Long,

    @Json(name = "isNew")
    val isNew: Boolean,
)
