/*
 * Builds the domain StreamLinkResponse from a StreamLinkDTO by delegating to the stream, metadata
 * and assets mappers. Stream and metadata are required, and a failure in either makes the whole
 * result a failure with that exception. Assets and user are optional. The DTO is also
 * re-serialized to JSON, and the response keeps that JSON.
 */
package nl.telmelia.player.library.data.streamLink.mapper

import com.squareup.moshi.Moshi

import nl.telmelia.player.library.data.streamLink.model.StreamLinkDTO
import nl.telmelia.player.library.data.streamLink.model.toDomain
import nl.telmelia.player.library.domain.extensions.MapperFailureCatcher
import nl.telmelia.player.library.domain.extensions.PreviousMapperError
import nl.telmelia.player.library.domain.extensions.TResult
import nl.telmelia.player.library.domain.streamLink.model.StreamLinkResponse

internal class StreamLinkMapper(
    private val streamLinkStreamMapper: StreamLinkStreamMapper,
    private val streamLinkMetaDataMapper: StreamLinkMetaDataMapper,
    private val streamLinkAssetsMapper: StreamLinkAssetsMapper,
    moshi: Moshi
) {
    /**
     * This adapter serializes the DTO back into a string for unparsedStreamLinkDTOString.
     */
    private val streamLinkDTOJsonAdapter = moshi.adapter(StreamLinkDTO::class.java)

    fun map(dto: StreamLinkDTO): TResult<StreamLinkResponse> {
        return try {
            with(MapperFailureCatcher) {
                // Stream and metadata are mapped in this order. The first missing or failing one
                // stops the mapping, and its exception becomes the result.
                val stream = streamLinkStreamMapper.map(dto.stream.requireNotNull()).getOrReturn()
                val metaData = streamLinkMetaDataMapper.map(dto.metadata.requireNotNull()).getOrReturn()
                // Missing assets or user stay null and do not cause a failure.
                val assets = dto.assets?.let { streamLinkAssetsMapper.map(it) }
                val user = dto.user?.toDomain()
                val rawJson = streamLinkDTOJsonAdapter.toJson(dto.requireNotNull())

                TResult.success(
                    StreamLinkResponse(
                        stream = stream,
                        metadata = metaData,
                        assets = assets,
                        user = user,
                        unparsedStreamLinkDTOString = rawJson
                    )
                )
            }
        } catch (e: PreviousMapperError) {
            // Failures raised by the checks inside the block are converted here into a failed
            // TResult.
            TResult.failure(e.exception)
        }
    }
}
