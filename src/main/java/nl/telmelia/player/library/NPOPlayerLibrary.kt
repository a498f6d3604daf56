/*
 * A singleton entry point that sets up the player library's shared modules and hands out players.
 * initialize must run first. It wires analytics from either a supplied tag or a standalone
 * configuration, then stores the application context, environment and ad manager once. After that
 * it initializes the network, stream link, player tag, offline, UI, connection and Google helper
 * modules in that order. getPlayer reads the stored adManager and StreamLink reads the stored
 * environment, both lateinit, so either throws UninitializedPropertyAccessException if initialize
 * has not run.
 */
package nl.telmelia.player.library

import android.content.Context

import com.bitmovin.player.api.offline.OfflineContentManager

import nl.telmelia.player.library.data.analytics.module.AnalyticsModule
import nl.telmelia.player.library.data.components.net.ApiModule
import nl.telmelia.player.library.data.connectivity.ConnectionModule
import nl.telmelia.player.library.data.extensions.isThisDeviceATelevision
import nl.telmelia.player.library.data.offline.module.OfflineModule
import nl.telmelia.player.library.data.player.drm.DRMRefresherImpl
import nl.telmelia.player.library.data.player.google.GoogleApiHelper
import nl.telmelia.player.library.data.player.ui.module.PlayerUIModule
import nl.telmelia.player.library.data.streamLink.module.StreamLinkModule
import nl.telmelia.player.library.domain.ads.AdManager
import nl.telmelia.player.library.domain.analytics.model.PageTrackerProvider
import nl.telmelia.player.library.domain.analytics.model.PlayerPageTracker
import nl.telmelia.player.library.domain.common.enums.Environment
import nl.telmelia.player.library.domain.common.model.JWTString
import nl.telmelia.player.library.domain.exception.NPOPlayerException
import nl.telmelia.player.library.domain.offline.NPOOfflineContentManager
import nl.telmelia.player.library.domain.player.NPOPlayer
import nl.telmelia.player.library.domain.player.cast.CastingStatusProvider
import nl.telmelia.player.library.domain.player.model.NPOSourceConfig
import nl.telmelia.player.library.domain.player.model.PlayerInfo
import nl.telmelia.player.library.domain.player.ui.model.UIModel
import nl.telmelia.player.library.domain.streamLink.StreamInfoMapper
import nl.telmelia.player.library.domain.usecase.GetStreamLinkNPOSource
import nl.telmelia.player.library.library.BuildConfig
import nl.telmelia.player.library.library.R
import nl.telmelia.player.library.npotag.PlayerTagProvider
import nl.telmelia.player.library.npotag.model.AnalyticsConfiguration
import nl.telmelia.player.library.presentation.bitmovin.NPOPlayerBitmovin
import nl.telmelia.player.library.presentation.bitmovin.bridge.BridgeHandler
import nl.telmelia.player.library.presentation.model.NPOPlayerConfig
import nl.telmelia.player.library.presentation.offline.NPODownloadService

import okhttp3.Interceptor

object NPOPlayerLibrary {

    @Volatile
    private lateinit var environment: Environment
    @Volatile
    internal lateinit var applicationContext: Context
    @Volatile
    private lateinit var adManager: AdManager
    /**
     * Resolved on first access and cached afterwards; it needs applicationContext, so touching it
     * before initialize throws.
     */
    internal val defaultCastApplicationID: String by lazy {
        applicationContext.getString(R.string.npo_player_chromecast_receiver_id_production)
    }

    /**
     * Needs to be called at the start of the application, before any other call to this library.
     * @param analyticsConfig The analytics configuration.
     * @param adManager Declaration of the configuration of the ads the app supports.
     * @param configureOptions Some optional options.
     */
    fun initialize(
        context: Context,
        analyticsConfig: AnalyticsConfiguration,
        adManager: AdManager,
        configureOptions: OptionsScope.() -> Unit = {}
    ) {
        // Applies the caller's block to a fresh scope; untouched options keep their defaults of
        // PROD, keepUIUpToDate true and no interceptors.
        val options = OptionsScope().apply(configureOptions)
        // Analytics is set up before anything else because initializeDI later passes
        // AnalyticsModule.npoTag to PlayerTagProvider.
        when (analyticsConfig) {
            is AnalyticsConfiguration.Provided -> {
                AnalyticsModule.initializeDI(analyticsConfig.npoTag)
            }
            is AnalyticsConfiguration.Standalone -> {
                AnalyticsModule.initializeDI(analyticsConfig, context.applicationContext)
            }
        }
        // Must precede initializeDI, which reads applicationContext, environment and adManager
        // from the fields set here.
        initializeLibrary(context, options.environment, adManager)

        // Runs on every call to initialize, even when initializeLibrary kept earlier values, so a
        // second call pairs the new interceptors and UI flag with the first environment and ad
        // manager.
        initializeDI(options.interceptors, options.keepUIUpToDate)
    }

    @Throws(NPOPlayerException.PlayerInitializationException::class)
    fun getPlayer(
        context: Context,
        pageTracker: PlayerPageTracker,
        npoPlayerConfig: NPOPlayerConfig = NPOPlayerConfig()
    ) : NPOPlayer {
        // Each call builds a new player, with connectivity and noise managers shared from
        // ConnectionModule and the StreamLink object passed as the DRM refresher's source.
        return NPOPlayerBitmovin(
            context = context,
            pageTracker = pageTracker,
            npoPlayerConfig = npoPlayerConfig,
            npoConnectivityManager = ConnectionModule.npoConnectivityManager,
            npoNoiseManager = ConnectionModule.npoNoiseManager,
            drmRefresher = DRMRefresherImpl(StreamLink),
            adManager = adManager,
        )
    }

    /**
     * Reuses ApiModule's Moshi instance; the stream link is passed as a lambda, so its value is
     * read when the handler asks for it, not when the handler is built.
     */
    internal fun getBridgeHandler(
        pageTrackerProvider: PageTrackerProvider,
        streamLinkProvider: () -> String?
    ): BridgeHandler
        = BridgeHandler(ApiModule.moshi, pageTrackerProvider, streamLinkProvider)

    /**
     * Returns whatever UI model the repository currently holds; it stays current only when
     * keepUIUpToDate was left true.
     */
    internal fun getPlayerUiDefaults(): UIModel =
        PlayerUIModule.uiRepository.currentUILocation

    //region Init
    private fun initializeLibrary(context: Context, environment: Environment, adManager: AdManager) {
        // Only the first value is kept, so a later initialize call with a different context leaves
        // the stored one unchanged.
        if (!::applicationContext.isInitialized) {
            synchronized(this) {
                applicationContext = context.applicationContext
            }
        }

        // Same first-value-wins rule: a later environment choice is ignored once one is stored.
        if (!::environment.isInitialized) {
            synchronized(this) {
                this.environment = environment
            }
        }

        // Same first-value-wins rule for the ad manager that getPlayer hands to every player.
        if (!::adManager.isInitialized) {
            synchronized(this) {
                this.adManager = adManager
            }
        }
    }

    private fun initializeDI(optionalInterceptors: List<Interceptor>, keepUIUpToDate: Boolean) {
        ApiModule.initializeDI(context = applicationContext, optionalInterceptors = optionalInterceptors)
        // The stream link module gets the ad manager's optional STER configuration, which may be
        // absent.
        StreamLinkModule.initializeDI(
            environment = environment,
            sterConfiguration = adManager.supplyOptionalConfiguration(),
            context = applicationContext
        )
        PlayerTagProvider.initializeDI(
            npoTag = AnalyticsModule.npoTag,
            playerInfo = getPlayerInfo(),
            castingStatusProvider = object : CastingStatusProvider {
                // The getter queries NPOCasting on each read, so the tag sees the current cast
                // state rather than a value captured at initialization.
                override val isCastingConnected: Boolean get() = NPOCasting.isCastingConnected()
            }
        )
        OfflineModule.initializeDI(context = applicationContext)
        PlayerUIModule.initializeDI(environment = environment, context = applicationContext, keepUIUpToDate = keepUIUpToDate)
        ConnectionModule.initializeDI(applicationContext)
        GoogleApiHelper.initializeDI(applicationContext)
    }

    /**
     * Chooses the TV player id on television devices and the mobile id otherwise, paired with the
     * build's version names.
     */
    private fun getPlayerInfo(): PlayerInfo =
        PlayerInfo(playerId = if (applicationContext.isThisDeviceATelevision()) BuildConfig.SKO_PLAYER_ID_TV else BuildConfig.SKO_PLAYER_ID_MOBILE, playerVersion = BuildConfig.VERSION_NAME, skoPlayerVersion = BuildConfig.SKO_VERSION_NAME)
    //endregion

    class OptionsScope {
        // Exposes the backing list read-only; addInterceptor and addInterceptors append in call
        // order and keep duplicates.
        val interceptors: List<Interceptor>
            get() = _interceptors
        private val _interceptors = ArrayList<Interceptor>()
        fun addInterceptors(list: List<Interceptor>) {
            this._interceptors.addAll(list)
        }
        fun addInterceptor(interceptor: Interceptor) {
            this._interceptors.add(interceptor)
        }
        /**
         * When set to true, the library keeps the UI model up to date. The model can be retrieved through the [getPlayerUiDefaults] method.
         */
        var keepUIUpToDate : Boolean = true
        // Chooses the environment for stream link mapping and UI setup; it defaults to PROD.
        var environment: Environment = Environment.PROD
    }

    object StreamLink {
        /**
         * The getter builds a new use case on every access, using the current repository and the
         * stored environment.
         */
        private val streamLinkNPOSource: GetStreamLinkNPOSource
            get() {
                return GetStreamLinkNPOSource(
                    streamLinkRepository = StreamLinkModule.streamLinkRepository,
                    streamInfoMapper = StreamInfoMapper(environment)
                )
            }

        /**
         * @param jwtString a JWT token used to request the stream link.
         */
        @Throws(NPOPlayerException::class)
        suspend fun getNPOSourceConfig(jwtString: JWTString): NPOSourceConfig
            = streamLinkNPOSource(jwtString.value)
    }

    object Offline {
        /**
         * Every read delegates to OfflineModule, so it is usable only after initialize has set up
         * that module.
         */
        val contentManager: NPOOfflineContentManager
            get() = OfflineModule.npoOfflineContentManager

        /**
         * Registers the download service class used for offline downloads.
         * @param downloadServiceClass the [NPODownloadService] implementation to use.
         */
        fun initializeDownloadService(downloadServiceClass: Class<out NPODownloadService>) {
            // Sets the download service class on Bitmovin's OfflineContentManager, a process-wide
            // setting that later calls overwrite.
            OfflineContentManager.setDownloadServiceClass(downloadServiceClass)
        }
    }
}
