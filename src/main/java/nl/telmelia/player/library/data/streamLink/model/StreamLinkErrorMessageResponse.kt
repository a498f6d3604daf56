/*
 * JSON error body with a single required, non-null message string.
 */
package nl.telmelia.player.library.data.streamLink.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StreamLinkErrorMessageResponse(
    val message: String,
)
