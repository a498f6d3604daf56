/*
 * Bundles the parsed stream and metadata, the optional assets and user, and the raw response text.
 */
package nl.telmelia.player.library.domain.streamLink.model

data class StreamLinkResponse(
    val stream: StreamLinkStream,
    val metadata: StreamLinkMetaData,
    val assets: StreamLinkAssets?,
    val user: StreamLinkUser?,
    val unparsedStreamLinkDTOString: String,
)
