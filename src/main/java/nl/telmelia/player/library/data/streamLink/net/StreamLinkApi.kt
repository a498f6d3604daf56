/*
 * Retrofit declaration of the POST that trades an authorization token and a request body for a
 * stream link.
 */
package nl.telmelia.player.library.data.streamLink.net

import nl.telmelia.player.library.data.streamLink.model.StreamInfoRequest
import nl.telmelia.player.library.data.streamLink.model.StreamLinkDTO
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface StreamLinkApi {

    /**
     * A non-2xx reply comes back in the Response rather than as an exception.
     */
    @POST("stream-link")
    suspend fun getStreamLink(
        @Header("Authorization") token: String,
        @Body getStreamInfoRequest: StreamInfoRequest,
    ): Response<StreamLinkDTO>
}
