/*
 * Describes one tracking event as a Moshi-serializable record whose Kotlin properties map to
 * snake_case JSON keys; event type, ids and the two new-party and new-session flags are required.
 */
package nl.telmelia.tag.sdk.govolteplugin.internal.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * When reading, a missing key for a non-null field without a default fails, while missing optional
 * keys become null.
 */
@JsonClass(generateAdapter = true)
internal data class GovolteEvent(
    @Json(name = "event_type") val eventType: String,
    @Json(name = "client_timestamp_iso") val clientTimestampIso: String? = null,
    @Json(name = "error_code") val errorCode: String? = null,
    @Json(name = "event_id") val eventId: String,
    @Json(name = "is_new_party") val isNewPartyId: Boolean,
    @Json(name = "is_new_session") val isNewSessionId: Boolean,
    @Json(name = "parameters") val parameters: Parameters? = null,
    @Json(name = "party_id") val partyId: String,
    @Json(name = "sdk_version") val sdkVersion: String? = null,
    @Json(name = "session_id") val sessionId: String,
)
