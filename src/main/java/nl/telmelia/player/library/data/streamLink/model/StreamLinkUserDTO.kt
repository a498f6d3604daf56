package nl.telmelia.player.library.data.streamLink.model

import com.squareup.moshi.JsonClass

/**
 * A class that represents the user we get back when requesting the stream source
 *
 * @param type User type
 */
@JsonClass(generateAdapter = true)
data class StreamLinkUserDTO(
    val type: String?
)
