/*
 * Maps a streamLink stream DTO to StreamLinkStream. It requires a non-blank stream URL and passes
 * the profile and AV type through their lookup mappers. When the server gives no DRM expiration
 * but does give a token, it computes a local expiry.
 */
package nl.telmelia.player.library.data.streamLink.mapper

import nl.telmelia.player.library.data.streamLink.model.StreamLinkStreamDTO
import nl.telmelia.player.library.domain.common.enums.AVType
import nl.telmelia.player.library.domain.extensions.MapperFailureCatcher
import nl.telmelia.player.library.domain.extensions.PreviousMapperError
import nl.telmelia.player.library.domain.extensions.TResult
import nl.telmelia.player.library.domain.extensions.nowInSeconds
import nl.telmelia.player.library.domain.streamLink.model.StreamLinkStream
import nl.telmelia.player.library.presentation.mapper.NPOSourceTypeMapper

internal class StreamLinkStreamMapper {
    fun map(dto: StreamLinkStreamDTO): TResult<StreamLinkStream> {
        return try {
            with(MapperFailureCatcher) {
                TResult.success(
                    StreamLinkStream(
                        streamURL = dto.streamURL.requireNotNullOrBlank(),
                        drmToken = dto.drmToken,
                        drmExpirationInSeconds = getDRMExpiration(dto),
                        streamProfile = NPOSourceTypeMapper.map(dto.streamProfile),
                        isLiveStream = dto.isLiveStream,
                        hasDvrWindow = dto.hasDvrWindow,
                        avType = AVType.findByKey(dto.avType)
                    )
                )
            }
        } catch (e: PreviousMapperError) {
            TResult.failure(e.exception)
        }
    }

    /**
     * The server value takes priority. Without it, an expiry is estimated only if a token exists.
     * With neither a value nor a token, the result is null.
     */
    private fun getDRMExpiration(dto: StreamLinkStreamDTO) =
        dto.drmExpirationInSeconds ?: dto.drmToken?.let {
            // Example: with nowInSeconds() at 1000, the expiry is 1000 + 60 - 2 = 1058, so the
            // token is treated as expired two seconds before the assumed minimum validity.
            nowInSeconds() + DRM_VALIDITY_IN_SECONDS - DRM_VALIDITY_MARGIN
        }

    companion object {
        // For now we expect drm tokens to be valid for at least 60 seconds
        private const val DRM_VALIDITY_IN_SECONDS = 60

        // We error 2 seconds early since (network) latency could cause the request to reach the
        // DRM server later than it should.
        private const val DRM_VALIDITY_MARGIN = 2
    }
}
