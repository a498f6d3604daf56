/*
 * Builds and shares the stream-link data layer as one process-wide object: initializeDI stores the
 * environment and a Ster data provider, and the first read of streamLinkRepository then builds the
 * API client, the mappers and the repository from those values. The assets mapper wraps the
 * subtitle mapper, the main mapper combines the stream, metadata and assets mappers, and the main
 * and error-response mappers share the Moshi instance from ApiModule. Every lazy value is built
 * once, so changes made after the repository exists never reach it.
 */
package nl.telmelia.player.library.data.streamLink.module

import android.content.Context
import nl.telmelia.player.library.data.common.provider.BuildVersionProviderImpl
import nl.telmelia.player.library.data.components.net.ApiModule
import nl.telmelia.player.library.data.streamLink.mapper.StreamLinkAssetsMapper
import nl.telmelia.player.library.data.streamLink.mapper.StreamLinkErrorResponseMapper
import nl.telmelia.player.library.data.streamLink.mapper.StreamLinkMapper
import nl.telmelia.player.library.data.streamLink.mapper.StreamLinkMetaDataMapper
import nl.telmelia.player.library.data.streamLink.mapper.StreamLinkStreamMapper
import nl.telmelia.player.library.data.streamLink.mapper.SubtitleMapper
import nl.telmelia.player.library.data.streamLink.net.StreamLinkApi
import nl.telmelia.player.library.data.streamLink.provider.SterDataDataProvider
import nl.telmelia.player.library.data.streamLink.repository.StreamLinkDataRepository
import nl.telmelia.player.library.domain.ads.SterConfiguration
import nl.telmelia.player.library.domain.common.enums.Environment
import nl.telmelia.player.library.domain.streamLink.provider.SterDataProvider
import nl.telmelia.player.library.domain.streamLink.repository.StreamLinkRepository

internal object StreamLinkModule {
    @Volatile
    private lateinit var sterDataProvider: SterDataProvider

    @Volatile
    private lateinit var environment: Environment

    /**
     * Reading this before initializeDI has run throws, because the repository build reads the
     * lateinit environment and sterDataProvider.
     */
    val streamLinkRepository: StreamLinkRepository by lazy {
        provideStreamLinkDataRepository()
    }

    private val streamLinkApi: StreamLinkApi by lazy {
        provideStreamLinkApi()
    }

    /**
     * The first access also builds the stream, metadata and assets mappers, which are otherwise
     * not created.
     */
    private val streamLinkMapper: StreamLinkMapper by lazy {
        StreamLinkMapper(
            streamLinkStreamMapper,
            streamLinkMetaDataMapper,
            streamLinkAssetsMapper,
            ApiModule.moshi
        )
    }

    private val subtitleMapper: SubtitleMapper by lazy {
        SubtitleMapper()
    }

    private val streamLinkAssetsMapper: StreamLinkAssetsMapper by lazy {
        StreamLinkAssetsMapper(subtitleMapper)
    }

    private val streamLinkStreamMapper: StreamLinkStreamMapper by lazy {
        StreamLinkStreamMapper()
    }

    private val streamLinkMetaDataMapper: StreamLinkMetaDataMapper by lazy {
        StreamLinkMetaDataMapper()
    }

    private val streamLinkErrorResponseMapper: StreamLinkErrorResponseMapper by lazy {
        StreamLinkErrorResponseMapper(ApiModule.moshi)
    }

    /**
     * Each field is assigned only if it is still unset, so later calls with a different
     * environment or Ster configuration leave the first values in place.
     */
    fun initializeDI(environment: Environment, sterConfiguration: SterConfiguration?, context: Context) {
        if (!this::environment.isInitialized) {
            synchronized(this) {
                this.environment = environment
            }
        }
        if (!this::sterDataProvider.isInitialized) {
            synchronized(this) {
                // With a null sterConfiguration, both site and identifier are passed as null.
                sterDataProvider = SterDataDataProvider(
                    context,
                    site = sterConfiguration?.site,
                    identifier = sterConfiguration?.identifierOverride,
                    buildVersionProvider = BuildVersionProviderImpl
                )
            }
        }
    }

    private fun provideStreamLinkApi(): StreamLinkApi {
        val baseUrl = when (environment) {
            Environment.TEST -> "https://test.streamlink.example/"
            Environment.ACC -> "https://acc.streamlink.example/"
            // Only PROD can be redirected, via the system property streamlink.url; without that
            // property the default URL is used, and TEST and ACC are fixed.
            Environment.PROD -> System.getProperty("streamlink.url", "https://prod.streamlink.example/")
        }

        return ApiModule.apiFactory.createApi(
            baseUrl,
            StreamLinkApi::class
        )
    }

    /**
     * The provider and API instances are captured here once, when the repository is first
     * requested.
     */
    private fun provideStreamLinkDataRepository(): StreamLinkDataRepository {
        return StreamLinkDataRepository(
            responseMapper = ApiModule.responseMapper,
            streamLinkApi = streamLinkApi,
            streamLinkMapper = streamLinkMapper,
            streamLinkErrorResponseMapper = streamLinkErrorResponseMapper,
            sterDataProvider = sterDataProvider
        )
    }
}
