package nl.telmelia.player.library.domain.streamLink.repository

import nl.telmelia.player.library.domain.extensions.TResult
import nl.telmelia.player.library.domain.streamLink.model.StreamLinkResponse

/**
 * Contract for fetching a stream link. Failures come back inside the result rather than being
 * thrown.
 */
interface StreamLinkRepository {

    /**
     * Start fetching the stream link with a JWT token.
     * Returns a [StreamLinkResponse] if successful, [Throwable] otherwise.
     */
    suspend fun getStreamLink(jwtToken: String): TResult<StreamLinkResponse>
}
