/*
 * Holds an error reply's numeric status and its body text.
 */
package nl.telmelia.player.library.data.streamLink.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StreamLinkErrorStatusResponse(val status: Int, val body: String)
