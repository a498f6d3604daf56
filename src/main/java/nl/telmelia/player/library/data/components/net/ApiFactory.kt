/*
 * Turns a base URL and an API interface into a working Retrofit implementation.
 */
package nl.telmelia.player.library.data.components.net

import com.squareup.moshi.Moshi
import kotlin.reflect.KClass
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Builds Retrofit APIs that all share one OkHttp client and one Moshi.
 */
class ApiFactory(
    private val okHttpClient: OkHttpClient,
    private val moshi: Moshi,
) {
    /**
     * A new Retrofit per call lets each API keep its own base URL, which must end in a slash.
     */
    fun <T : Any> createApi(baseUrl: String, kClass: KClass<T>): T =
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build()
            .create(kClass.java)
}
