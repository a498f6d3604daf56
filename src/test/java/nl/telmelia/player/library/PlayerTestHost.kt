package nl.telmelia.player.library

import android.content.Context
import android.os.Bundle
import android.os.Looper
import androidx.work.Configuration
import androidx.work.WorkManager
import java.net.URL
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import nl.telmelia.player.library.data.analytics.module.AnalyticsModule
import nl.telmelia.player.library.domain.ads.SterConfiguration
import nl.telmelia.player.library.domain.analytics.model.PageConfiguration
import nl.telmelia.player.library.domain.common.enums.Environment
import nl.telmelia.player.library.domain.common.model.JWTString
import nl.telmelia.player.library.domain.common.model.PlayerListener
import nl.telmelia.player.library.domain.player.NPOPlayer
import nl.telmelia.player.library.domain.player.media.NPOAudioQuality
import nl.telmelia.player.library.domain.player.media.NPOSubtitleTrack
import nl.telmelia.player.library.domain.player.media.NPOVideoQuality
import nl.telmelia.player.library.domain.player.model.NPOSourceConfig
import nl.telmelia.player.library.npotag.PlayerTagProvider
import nl.telmelia.player.library.npotag.model.AnalyticsConfiguration
import nl.telmelia.player.library.presentation.bitmovin.analytics.provider.BitmovinAnalyticsProvider
import nl.telmelia.player.library.presentation.model.NPOPlayerConfig
import nl.telmelia.player.library.sterads.presentation.ads.ImaAdManager
import nl.telmelia.tag.sdk.TagTestHost
import okhttp3.logging.HttpLoggingInterceptor
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf

/**
 * The host's part for the player library's tests: the local server, the tag SDK and the library
 * initialised once per JVM as the app does it (the library is a process-wide object), and helpers
 * that run the main looper while the library and the player stand-in work.
 */
object PlayerTestHost {
    const val LIVE = "LI_BVN_4589107"
    val server get() = TagTestHost.server
    /**
     * Guards the one-time setup, because the library is a process-wide object and every player()
     * call comes through here.
     */
    private var started = false

    fun start(context: Context, workConfiguration: Configuration = Configuration.Builder().build()) {
        // Later calls return at once, so their `workConfiguration` is ignored; only the first
        // start in the JVM sets WorkManager up.
        if (started) return
        val npoTag = TagTestHost.buildTag(context)
        // Android's start-up provider (androidx.startup) initialises WorkManager before the app runs.
        WorkManager.initialize(context, workConfiguration)
        NPOPlayerLibrary.initialize(context, AnalyticsConfiguration.Provided(npoTag), ImaAdManager(SterConfiguration(site = "bvn"))) {
            environment = Environment.PROD
            addInterceptors(listOf(HttpLoggingInterceptor()))
        }
        // Set only after initialize returns, so a start that threw is tried again on the next
        // call.
        started = true
    }

    /** The JWT the web host issues for [asset]. */
    fun jwt(asset: String): String = JSONObject(URL(server.url("web.url") + "json/jwt/$asset").readText()).getString("token")

    /** A catch-up asset that is open now: the ProductID of the newest guide item with catch-up rights. */
    val catchUp: String by lazy {
        // Lazy, so it is resolved once per JVM and every test shares the same asset. first()
        // throws if no past item has a non-empty win_small.
        val past = JSONObject(URL(server.url("api.url") + "guideprogram/Europe/Amsterdam/0/3600/60/0").readText())
            .getJSONObject("guideprogram").getJSONArray("past")
        (0 until past.length()).map { past.getJSONObject(it) }.first { it.optString("win_small").isNotEmpty() }.getString("ProductID")
    }

    /**
     * getNPOSourceConfig suspends, so it runs through await on the main dispatcher.
     */
    fun sourceConfig(asset: String): NPOSourceConfig =
        await { NPOPlayerLibrary.StreamLink.getNPOSourceConfig(JWTString(jwt(asset))) }

    /**
     * Puts a licence key into the application meta-data, as an app's manifest would: the licence
     * check stays in force, and only the test passes it, here, before it builds a player.
     */
    fun grantLicence(context: Context) {
        // Replaces the whole meta-data bundle, so any other keys an earlier call put there are
        // dropped.
        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName).applicationInfo!!.metaData =
            Bundle().apply { putString(BitmovinAnalyticsProvider.BITMOVIN_ANALYTICS_LICENSE_KEY, "test-licence") }
    }

    /**
     * Each player is kept in `players`, so settle() destroys it after the test.
     */
    fun player(context: Context, config: NPOPlayerConfig = NPOPlayerConfig(), page: String = "player-test"): NPOPlayer {
        start(context)
        grantLicence(context)
        // The library and its tag keep the first test's context; Robolectric resets its network each test.
        TagTestHost.withInternet(NPOPlayerLibrary.applicationContext)
        return NPOPlayerLibrary.getPlayer(context, PlayerTagProvider.getPageTracker(PageConfiguration(pageName = page)), config)
            .also { players += it }
    }

    /**
     * Shared across tests in the JVM; settle() empties it after destroying each player.
     */
    private val players = mutableListOf<NPOPlayer>()

    /**
     * Ends a test: destroys its players and lets the tag SDK finish, on the main looper, what they
     * sent (Robolectric clears that looper between tests, and the tag's process-wide id store
     * would stay locked by work cut off there). The session info goes through the same locks.
     */
    fun settle() {
        players.forEach { it.destroy() }
        players.clear()
        // Wall-clock time for the tag SDK's work on other threads to finish while the looper runs.
        runFor(0.3)
        var done = false
        // Reading the session info takes the same locks as the pending tag work, so `done` turns
        // true only once that work has let go of them.
        Thread { AnalyticsModule.npoTag.serializedSessionInfo; done = true }.start()
        eventually { done }
    }

    /** Loads [config] as the app does (launched on the main dispatcher) and waits until the source is ready. */
    fun NPOPlayer.load(config: NPOSourceConfig) {
        // The listener goes on before loadStream, so an onReady fired during the load is not
        // missed; it comes off afterwards so listeners do not pile up.
        var ready = false
        val listener = object : PlayerListener {
            override fun onReady(currentPosition: Double) { ready = true }
        }
        eventEmitter.addListener(listener)
        await { loadStream(config) }
        eventually { ready }
        eventEmitter.removeListener(listener)
    }

    /** Runs [block] on the main dispatcher and the main looper until it returns. */
    fun <T> await(block: suspend () -> T): T {
        // Null until the block finishes. runCatching keeps a thrown exception, and getOrThrow
        // rethrows it on the test thread.
        var result: Result<T>? = null
        @Suppress("OPT_IN_USAGE")
        GlobalScope.launch(Dispatchers.Main) { result = runCatching { block() } }
        eventually { result != null }
        return result!!.getOrThrow()
    }

    fun eventually(check: () -> Boolean) = TagTestHost.eventually(check)

    /** Runs the main looper for [seconds] of wall-clock time, for work on other threads and timers. */
    fun runFor(seconds: Double) {
        // End time in wall-clock ms: for 0.3 s, 300 ms from now.
        val end = System.currentTimeMillis() + (seconds * 1000).toLong()
        // Each check advances the looper clock by 50 ms, and checks go on until the wall clock
        // passes `end`.
        eventually { idle(0.05); System.currentTimeMillis() > end }
    }

    /** Advances the main looper's clock by [seconds], running what falls due (the player's ticks). */
    fun idle(seconds: Double) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((seconds * 1000).toLong()))

    /** Records the listener callbacks the tests look at, one line each ("paused 12.0"). */
    class Recorder : PlayerListener {
        // The list is synchronized, so appends from callbacks and the test's reads lock the same
        // list.
        val events = java.util.Collections.synchronizedList(mutableListOf<String>())
        override fun onSourceLoad(currentPosition: Double) { events += "load" }
        override fun onReady(currentPosition: Double) { events += "ready" }
        override fun onPlaying(currentPosition: Double, isAd: Boolean) { events += if (isAd) "playing ad" else "playing" }
        // The position is recorded, so tests can match it against getCurrentTime.
        override fun onPaused(currentPosition: Double, isAd: Boolean) { events += "paused $currentPosition" }
        override fun onSeek(from: Double, to: Double) { events += "seek $from $to" }
        override fun onInactive(currentPosition: Double) { events += "inactive" }
        override fun onStoppedPlayingBecauseSwitchedToCellular() { events += "stopped cellular" }
        override fun onStoppedPlayingBecauseBecomingNoisy() { events += "stopped noisy" }
        // A cleared track records "subtitle null".
        override fun onSubtitleTrackChanged(oldTrack: NPOSubtitleTrack?, newTrack: NPOSubtitleTrack?) { events += "subtitle ${newTrack?.label}" }
        override fun onVideoQualityChanged(oldVideoQuality: NPOVideoQuality?, newVideoQuality: NPOVideoQuality?) { events += "video ${newVideoQuality?.id}" }
        override fun onAudioQualityChanged(oldAudioQuality: NPOAudioQuality?, newAudioQuality: NPOAudioQuality?) { events += "audio ${newAudioQuality?.id}" }
        override fun onCastStarted() { events += "cast started" }
    }
}
