package nl.telmelia.player.library.data.streamLink.model

import com.squareup.moshi.JsonClass

/**
 * A class that represents the response we get back when requesting the stream source
 *
 * @param streamURL The actual stream source
 * @param drmToken Token to retrieve drm keys
 * @param drmExpirationInSeconds Token expiration in seconds
 * @param streamProfile Stream profile
 * @param isLiveStream Value indicating whether the stream is a live stream
 * @param hasDvrWindow Value indicating whether the stream has a DVR window
 * @param avType Indicates if the stream is audio or video based content
 */
@JsonClass(generateAdapter = true)
data class StreamLinkStreamDTO(
    val streamURL: String?,
    val drmToken: String?,
    val drmExpirationInSeconds: Long?,
    val streamProfile: String?,
    val isLiveStream: Boolean?,
    val hasDvrWindow: Boolean?,
    val avType: String?
)
