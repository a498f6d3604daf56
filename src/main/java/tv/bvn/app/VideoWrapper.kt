/*
 * Sets up and drives a video player library for the app. initialize must run first: it stores the
 * context, sets up the library with analytics, the IMA ad manager, production settings and
 * logging, and starts casting. player() then builds a player, ties a notification to a lazily made
 * media session, and keeps the player so session callbacks can play or pause it. setStream
 * resolves a source config from a token, and getStreamConfig hands out copies of it with
 * overrides. Fullscreen requests update this wrapper, the application and MainActivity together.
 */
package tv.bvn.app

import android.content.Context
import android.media.session.MediaSession
import android.util.Log
import kotlinx.coroutines.runBlocking
import nl.telmelia.player.library.NPOCasting
import nl.telmelia.player.library.NPOPlayerLibrary
import nl.telmelia.player.library.setupPlayerNotificationManager
import nl.telmelia.player.library.data.extensions.copy
import nl.telmelia.player.library.domain.ads.SterConfiguration
import nl.telmelia.player.library.domain.analytics.model.PageConfiguration
import nl.telmelia.player.library.domain.common.enums.Environment
import nl.telmelia.player.library.domain.common.model.JWTString
import nl.telmelia.player.library.domain.exception.NPOPlayerException
import nl.telmelia.player.library.domain.player.NPOPlayer
import nl.telmelia.player.library.domain.player.model.NPOFullScreenHandler
import nl.telmelia.player.library.domain.player.model.NPOSourceConfig
import nl.telmelia.player.library.npotag.PlayerTagProvider
import nl.telmelia.player.library.npotag.model.AnalyticsConfiguration
import nl.telmelia.player.library.presentation.model.NPOPlayerConfig
import nl.telmelia.player.library.presentation.notifications.NPONotificationManager
import nl.telmelia.player.library.sterads.presentation.ads.ImaAdManager
import okhttp3.logging.HttpLoggingInterceptor

class VideoWrapper {
    var fullscreen: Boolean = false
        private set
    var playerType: String = "live"
    lateinit var mContext: Context

    private lateinit var analyticsConfiguration: AnalyticsConfiguration
    internal var npoMineSourceConfig: NPOSourceConfig? = null
    private var npoNotificationManager: NPONotificationManager? = null
    private lateinit var player: NPOPlayer

    fun initialize(context: Context){
        Log.d("MainTag", "Video: "+"initialize")
        mContext = context
        val okHttpInterceptors = listOf(
            HttpLoggingInterceptor()
        )
        analyticsConfiguration = AnalyticsConfiguration.Provided(npoTag = AppTracker.npoTag)
        // adManager is declared further down, but property initializers all run during
        // construction, so it is set before initialize can be called.
        NPOPlayerLibrary.initialize(
            context = context,
            analyticsConfig = analyticsConfiguration,
            adManager = adManager
        ) {
            environment = Environment.PROD
            keepUIUpToDate = true
            addInterceptors(okHttpInterceptors)
        }

        // getReceiverID yields a string resource id, which is resolved here into the cast receiver
        // id.
        val receiverID = context.getString(CastOptionsProvider.getReceiverID())
        NPOCasting.initializeCasting(applicationId = receiverID)
    }

    fun updateCasting() {
        Log.d("MainTag", "Video: "+"updateCasting")
        // Needs initialize to have run first, or reading the lateinit mContext throws
        // UninitializedPropertyAccessException.
        NPOCasting.updateCastingContext(context = mContext)
    }

    fun player(): NPOPlayer {
        val playerTracker = PlayerTagProvider.getPageTracker(PageConfiguration(pageName = "test"))

        val playerConfig = NPOPlayerConfig()

        val player = NPOPlayerLibrary.getPlayer(mContext, playerTracker, playerConfig)

        // Reading mediaSession.sessionToken below is what first creates the lazy media session, so
        // the session exists only once player() has run.
        npoNotificationManager = player.setupPlayerNotificationManager(
            notificationChannelId = NOTIFICATION_CHANNEL_ID,
            notificationChannelName = R.string.bvn_stream,
            notificationChannelLogo = R.drawable.ic_launcher_foreground,
            notificationId = NOTIFICATION_ID,
            token = mediaSession.sessionToken
        )

        // Kept so the media session callbacks can reach the player; a callback that fires before
        // this assignment would throw, because player is lateinit.
        this.player = player
        return player
    }

    private val mediaSessionCallback = object : MediaSession.Callback() {
        override fun onPlay() {
            super.onPlay()
            player.play()
        }

        override fun onPause() {
            super.onPause()
            player.pause()
        }

        override fun onStop() {
            super.onStop()
            // Stop from the session only pauses playback; the player is not released.
            player.pause()
        }
    }

    /**
     * Built once, on first access, with mContext, and marked active right away so it can receive
     * transport controls.
     */
    private val mediaSession: MediaSession by lazy {
        MediaSession(mContext, MEDIA_SESSION_TAG).apply {
            setCallback(mediaSessionCallback)
            isActive = true
        }
    }

    /**
     * Releases the media session, if player() built one, so it no longer holds the context.
     */
    fun release() {
        if (npoNotificationManager != null) mediaSession.release()
    }

    val fullScreenHandler = object : NPOFullScreenHandler {
        // This copy is taken once, when the wrapper is built; isFullscreen reports the outer field
        // instead.
        private var fullscreen = this@VideoWrapper.fullscreen
        override fun isFullscreen(): Boolean = this@VideoWrapper.fullscreen

        override fun onFullscreenRequested() {
            fullscreen = true
            (mContext as MainActivity).apply {
                this@VideoWrapper.fullscreen = true
                (application as BVNAndroidApplication).fullscreen = true
                // Passes the current playerType, which is "live" unless a caller has changed it.
                setFullscreen(this@VideoWrapper.playerType)
            }
        }

        override fun onFullscreenExitRequested() {
            fullscreen = false
            (mContext as MainActivity).apply {
                this@VideoWrapper.fullscreen = false
                (application as BVNAndroidApplication).fullscreen = false
                setFullscreenExit(this@VideoWrapper.playerType)
            }
        }

        override fun onPause() {
        }

        override fun onResume() {
        }

        override fun onDestroy() {
        }
    }


    // Inject a custom AdManager to apply our own custom ad insertion with IMA
    private val adManager = ImaAdManager(SterConfiguration(site = "bvn"))

    companion object {
        private const val NOTIFICATION_CHANNEL_ID = "BVN-App"
        private const val NOTIFICATION_ID = 66
        private const val MEDIA_SESSION_TAG = "bvn-player-mediaSession"
    }

    /**
     * Only the wrapper's flag changes here; the application flag and the activity are left as they
     * are.
     */
    fun setFullScreen(fullScreen: Boolean) {
        fullscreen = fullScreen
    }

    /**
     * Returns null if no stream was set or the last lookup failed. For example,
     * getStreamConfig(true, 30.0) gives a copy with start offset 30.0 that is marked live, and the
     * stored config itself stays unchanged.
     */
    fun getStreamConfig(
        isForLive: Boolean = false,
        offset: Double = 0.0
    ) =
        npoMineSourceConfig?.copy(
            overrideStartOffset = offset,
            overrideIsLiveStream = isForLive
        )

    fun setStream(programIdentifierString: String) {
        // runBlocking holds the calling thread until the lookup finishes.
        runBlocking {
            val jwtString = JWTString(programIdentifierString)
            try {
                npoMineSourceConfig = NPOPlayerLibrary.StreamLink.getNPOSourceConfig(jwtString)
            } catch (e: NPOPlayerException.StreamLinkException) {
                println("chef:$e")
                npoMineSourceConfig = null
            }

        }
    }
}
