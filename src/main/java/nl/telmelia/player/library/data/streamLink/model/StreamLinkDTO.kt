/*
 * Top-level stream link JSON response, in which each of its five sections is optional and may be
 * absent.
 */
package nl.telmelia.player.library.data.streamLink.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StreamLinkDTO(
    val stream: StreamLinkStreamDTO?,
    val metadata: StreamLinkMetaDataDTO?,
    val assets: StreamLinkAssetsDTO?,
    val segment: StreamLinkSegmentDTO?,
    val user: StreamLinkUserDTO?,
)
