/*
 * Fetches one named UI file relative to the client's base URL, streaming the body and sending a
 * stored ETag as If-None-Match.
 */
package nl.telmelia.player.library.data.bitmovin.player.ui.net

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Streaming

interface PlayerUIApi {

    @Streaming
    @GET("{filename}")
    suspend fun getLatestUIFile(
        @Path("filename") filename: String,
        @Header("If-None-Match") eTag: String? = null,
    ): Response<ResponseBody>
}
