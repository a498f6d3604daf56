/*
 * Pairs two TagId values, written to JSON as "id" and "sessionId" via a generated adapter.
 */
package nl.telmelia.tag.sdk.internal.domain.id.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PartyId(
    @Json(name = "id") val tagId: TagId,
    @Json(name = "sessionId") val sessionIdWhenCreated: TagId
)
