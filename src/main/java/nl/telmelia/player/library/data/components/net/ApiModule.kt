package nl.telmelia.player.library.data.components.net

import android.content.Context
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import nl.telmelia.player.library.data.components.response.DINotInitializedApiException
import nl.telmelia.player.library.data.components.response.ResponseMapper
import nl.telmelia.player.library.data.connectivity.NPOConnectionResetterImpl
import nl.telmelia.player.library.domain.common.connectivity.NPOConnectionResetter
import okhttp3.Interceptor
import okhttp3.OkHttpClient

/**
 * Network Dependency Injection module
 * Holds the one OkHttp client, Moshi and Retrofit factory of the library.
 */
internal object ApiModule {

    @Volatile
    private lateinit var context: Context

    @Volatile
    private lateinit var optionalInterceptors: List<Interceptor>

    /**
     * Only the first call takes effect; the interceptors of later calls are not added.
     */
    fun initializeDI(context: Context, optionalInterceptors: List<Interceptor>) {
        if (!this::context.isInitialized) {
            synchronized(this) {
                this.optionalInterceptors = optionalInterceptors
                // The context is set last because it is the flag that the check above and
                // checkInitialized read; by then the interceptors are in place. The application
                // context keeps an Activity from being held for the life of the process.
                this.context = context.applicationContext
            }
        }
    }

    /**
     * The committed *JsonAdapter classes are found by name; the Kotlin factory comes last for the
     * classes without one.
     */
    val moshi: Moshi by lazy {
        // This throws DINotInitializedApiException before initializeDI. Lazy does not cache a
        // thrown initializer, so an access after initialization succeeds.
        checkInitialized()
        Moshi.Builder()
            .addLast(KotlinJsonAdapterFactory())
            .build()
    }

    private val okHttpClient: OkHttpClient by lazy {
        // The interceptors are read once, here; lists given to initializeDI after this do not
        // reach the client.
        checkInitialized()
        OkHttpClient.Builder()
            .apply { optionalInterceptors.forEach { addInterceptor(it) } }
            .build()
    }

    /**
     * It has no check of its own: reaching okHttpClient and moshi runs theirs.
     */
    val apiFactory: ApiFactory by lazy {
        ApiFactory(okHttpClient, moshi)
    }

    val responseMapper: ResponseMapper by lazy {
        checkInitialized()
        ResponseMapper()
    }

    val connectionResetter: NPOConnectionResetter by lazy {
        NPOConnectionResetterImpl(okHttpClient)
    }

    private fun checkInitialized() {
        if (!this::context.isInitialized) throw DINotInitializedApiException(ApiModule::class.java.simpleName)
    }
}
