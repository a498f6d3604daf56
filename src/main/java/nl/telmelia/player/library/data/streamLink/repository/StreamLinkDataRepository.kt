/*
 * Fetches a stream link for a JWT by asking the API for a DASH profile with Widevine DRM and the
 * current ster data, then turns the raw response into a domain result. An exception from the call
 * becomes a failure that is returned at once. Otherwise responseMapper decides between success and
 * failure. On success, streamLinkMapper converts the body and its own failure is passed on. On
 * failure, a parsed error body is preferred over the generic failure.
 */
package nl.telmelia.player.library.data.streamLink.repository

import nl.telmelia.player.library.data.components.response.ResponseMapper
import nl.telmelia.player.library.data.streamLink.mapper.StreamLinkErrorResponseMapper
import nl.telmelia.player.library.data.streamLink.mapper.StreamLinkMapper
import nl.telmelia.player.library.data.streamLink.model.StreamInfoRequest
import nl.telmelia.player.library.data.streamLink.net.StreamLinkApi
import nl.telmelia.player.library.domain.extensions.TResult
import nl.telmelia.player.library.domain.extensions.fold
import nl.telmelia.player.library.domain.extensions.getOrElse
import nl.telmelia.player.library.domain.extensions.safeRunAsync
import nl.telmelia.player.library.domain.streamLink.model.StreamLinkResponse
import nl.telmelia.player.library.domain.streamLink.provider.SterDataProvider
import nl.telmelia.player.library.domain.streamLink.repository.StreamLinkRepository

internal class StreamLinkDataRepository(
    private val responseMapper: ResponseMapper,
    private val streamLinkApi: StreamLinkApi,
    private val streamLinkMapper: StreamLinkMapper,
    private val streamLinkErrorResponseMapper: StreamLinkErrorResponseMapper,
    private val sterDataProvider: SterDataProvider
) : StreamLinkRepository {

    override suspend fun getStreamLink(jwtToken: String): TResult<StreamLinkResponse> {
        // The return inside getOrElse leaves getStreamLink itself, so a thrown network or parsing
        // error skips all mapping.
        val response = TResult.safeRunAsync {
            streamLinkApi
                .getStreamLink(
                    token = jwtToken,
                    getStreamInfoRequest = StreamInfoRequest(
                        profileName = PROFILE_NAME_DASH,
                        drmType = DRM_TYPE_WIDEVINE,
                        ster = sterDataProvider.sterData
                    )
                )
        }.getOrElse { return it }

        // Both returns in the success branch leave the function, so only the failure branch's
        // value ever becomes fold's result.
        return responseMapper.map(response)
            .fold(
                ifSuccess = { getStreamLinkResponse ->
                    streamLinkMapper
                        .map(getStreamLinkResponse)
                        .getOrElse { return it }
                        .let { return TResult.success(it) }
                },
                ifFailure = { failure ->
                    streamLinkErrorResponseMapper.mapErrorBody(response) ?: failure
                }
            )
    }

    companion object {

        /**
         * Sent as the profile name, so the API is always asked for DASH.
         */
        const val PROFILE_NAME_DASH = "dash"
        /**
         * Sent as the DRM type on every request.
         */
        const val DRM_TYPE_WIDEVINE = "widevine"
    }
}
