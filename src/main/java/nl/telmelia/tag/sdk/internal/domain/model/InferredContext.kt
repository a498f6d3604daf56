/*
 * Holds one event's identifiers and timestamp, with flags marking new party and session ids.
 */
package nl.telmelia.tag.sdk.internal.domain.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InferredContext(
    val eventId: String,
    val damId: String?,
    val partyId: String,
    val isPartyIdNew: Boolean,
    val sessionId: String,
    val isSessionIdNew: Boolean,
    val timestamp: Long,
)
