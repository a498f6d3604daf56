/*
 * Retrofit POST to the relative path mob-event that sends a GovolteEvent as the body, with the
 * User-Agent header and partyId as query p, returning the raw Response.
 */
package nl.telmelia.tag.sdk.govolteplugin.internal.network

import nl.telmelia.tag.sdk.govolteplugin.internal.network.model.GovolteEvent
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

internal interface GovolteApi {

    @POST("mob-event")
    suspend fun submit(
        @Header("User-Agent") userAgent: String,
        @Query("p") partyId: String,
        @Body event: GovolteEvent,
    ): Response<Unit>
}
