/*
 * Retrofit GET on the root path that sends an id as cs_fpid, with vendor defaulting to "at".
 */
package nl.telmelia.tag.sdk.internal.data.network

import retrofit2.http.GET
import retrofit2.http.Query

interface NmoDamApi {
    @GET("/")
    suspend fun submitDamId(
        @Query("cs_fpid") damId: String,
        @Query("vendor") vendor: String = "at",
    )
}
