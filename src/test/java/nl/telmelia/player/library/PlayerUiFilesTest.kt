/*
 * Tests the background refresh of the web player UI's script and stylesheet. UiFilesHost sets up
 * the conditions the periodic WorkManager job needs and serves an editable copy of the stub data.
 * It reads back what the library cached: each file's text in the cache directory and its ETag in
 * shared preferences. Each UiFilesHost.initialize call runs library initialisation again and
 * returns only the UI requests that call caused. The tests check that the view points at the
 * cached files, that refreshes send the stored ETags, that unchanged or missing files leave the
 * cache alone while a changed file replaces it, and that turning keepUIUpToDate off cancels the
 * job.
 */
package nl.telmelia.player.library

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.BatteryManager
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.bitmovin.player.api.ui.UiConfig
import java.io.File
import java.util.concurrent.Executor
import nl.telmelia.player.library.PlayerTestHost.eventually
import nl.telmelia.player.library.PlayerTestHost.player
import nl.telmelia.player.library.PlayerTestHost.server
import nl.telmelia.player.library.data.analytics.module.AnalyticsModule
import nl.telmelia.player.library.npotag.model.AnalyticsConfiguration
import nl.telmelia.player.library.presentation.model.NPOUiConfig
import nl.telmelia.player.library.presentation.view.NPOVideoPlayerView
import nl.telmelia.player.library.sterads.presentation.ads.ImaAdManager
import nl.telmelia.player.library.domain.ads.SterConfiguration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkInfo

/**
 * The host's part for the player UI file refresh: a device on unmetered Wi-Fi with a charged battery (the periodic
 * work's constraints), the app's default process named as Android names it (Robolectric leaves it empty, and
 * WorkManager runs work only in the default process), WorkManager running a worker on the thread that starts it,
 * and a UI file host whose files the test may change (the local server serves a copy of the data).
 */
object UiFilesHost {
    /**
     * A temporary file name is reserved, deleted and reused as a directory for a copy of
     * stubs/data. The system property makes the local server serve that copy, so tests can edit or
     * delete files without touching the originals. A shutdown hook removes the copy when the JVM
     * exits.
     */
    val served: File by lazy {
        File.createTempFile("stubs-data", "").let { it.delete(); File("stubs/data").copyRecursively(it); it }
            .also { System.setProperty("stubs.data", it.path); Runtime.getRuntime().addShutdownHook(Thread { it.deleteRecursively() }) }
    }
    /**
     * Read through the library's context, which keeps the first test's context, because the
     * library writes its cache there.
     */
    private val cache get() = File(NPOPlayerLibrary.applicationContext.cacheDir, "npo_player_cache")
    /**
     * The library's stored ETags, keyed by file name.
     */
    private val etags get() = NPOPlayerLibrary.applicationContext.getSharedPreferences("NPOPlayerLibrary-UI", Context.MODE_PRIVATE)

    fun start(context: Context) {
        // Reading the lazy value creates the served copy before the library first asks for files.
        served
        context.getSystemService(ConnectivityManager::class.java)!!.let {
            // A connected Wi-Fi network is made the active network.
            shadowOf(it).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        }
        // A sticky battery broadcast at full level and full status, for the work's battery
        // constraint to read.
        @Suppress("DEPRECATION")
        context.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 100)
            .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_FULL))
        // The direct executor runs each worker on the thread that starts it, and the process name
        // lets WorkManager run work here. PlayerTestHost.start returns early once the library is
        // started, so this configuration takes effect only on the first start in the JVM.
        PlayerTestHost.start(context, Configuration.Builder().setExecutor(Executor { it.run() })
            .setDefaultProcessName(context.packageName).build())
    }

    /** Initialises the library again, as the app's screens do, and waits until the refresh it schedules is done. */
    fun initialize(keepUIUpToDate: Boolean = true): List<localserver.Recorded> {
        // Requests counted before this call are excluded from the result.
        val before = server.received("player.ui.url").size
        NPOPlayerLibrary.initialize(NPOPlayerLibrary.applicationContext, AnalyticsConfiguration.Provided(AnalyticsModule.npoTag),
            ImaAdManager(SterConfiguration(site = "bvn"))) { this.keepUIUpToDate = keepUIUpToDate }
        // Waits until the periodic job is back in ENQUEUED after its run and two new requests (one
        // per file) have arrived. With keepUIUpToDate off, nothing is awaited.
        if (keepUIUpToDate) eventually { work() == WorkInfo.State.ENQUEUED && server.received("player.ui.url").size >= before + 2 }
        // More wall-clock time lets the worker finish writing the cache after its last request.
        PlayerTestHost.runFor(0.3)
        return server.received("player.ui.url").drop(before)
    }

    /**
     * Returns the state of the newest work item under the library's unique work name, or null if
     * none was ever enqueued.
     */
    fun work(): WorkInfo.State? = WorkManager.getInstance(NPOPlayerLibrary.applicationContext)
        .getWorkInfosForUniqueWork("Player UI periodic Download v1.24.x").get().lastOrNull()?.state

    /**
     * A pair of the cached text (null if the file is absent) and the stored ETag (null if none).
     */
    fun cached(name: String) = File(cache, name).takeIf { it.exists() }?.readText() to etags.getString(name, null)
}

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class PlayerUiFilesTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @After
    fun settle() = PlayerTestHost.settle()

    @Test
    fun uiFilesAreRefreshedInTheBackgroundAndTheViewUsesThem() {
        // This must run before player() starts the library, or WorkManager would be initialised
        // without the direct executor and process name.
        UiFilesHost.start(context)
        // The refresh that initialisation schedules asks for both files.
        eventually { server.received("player.ui.url").size >= 2 } // the refresh scheduled at initialize runs
        PlayerTestHost.runFor(0.3)
        assertEquals(WorkInfo.State.ENQUEUED, UiFilesHost.work()) // periodic: waits for its next period
        val js = File(UiFilesHost.served, "player-ui/npoplayer.js").readText()
        val css = File(UiFilesHost.served, "player-ui/npoplayer.css").readText()
        val (cachedJs, jsTag) = UiFilesHost.cached("npoplayer.js")
        val (cachedCss, cssTag) = UiFilesHost.cached("npoplayer.css")
        // The cache holds exactly what the host serves.
        assertEquals(js to css, cachedJs to cachedCss)
        // A first refresh has no ETags to send, so neither request carries If-None-Match. The
        // script is asked for before the stylesheet.
        assertEquals(listOf("/player/1.24/android/npoplayer.js" to null, "/player/1.24/android/npoplayer.css" to null),
            server.received("player.ui.url").map { it.path to it.headers["if-none-match"] })

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.setContentView(tv.bvn.app.R.layout.fragment_live)
        val view = activity.findViewById<NPOVideoPlayerView>(tv.bvn.app.R.id.npo_video_player)!!
        // The app passes its own CSS, yet the resulting UI config points at the cached files.
        view.attachPlayer(player(context), NPOUiConfig.WebUi("file:///android_asset/bvn-player-ui.css", true))
        @Suppress("DEPRECATION") val ui = view.getPlayerViewInstance().config.uiConfig as UiConfig.WebUi
        val cache = File(NPOPlayerLibrary.applicationContext.cacheDir, "npo_player_cache")
        assertEquals("file://${cache.path}/npoplayer.css" to "file://${cache.path}/npoplayer.js", ui.cssLocation to ui.jsLocation)

        // Unchanged files on the host: 304, and the cache stays as it is.
        val again = UiFilesHost.initialize()
        // The second refresh sends each stored ETag, in the same script-then-stylesheet order.
        assertEquals(listOf(jsTag, cssTag), again.map { it.headers["if-none-match"] })
        assertEquals(listOf(cachedJs to jsTag, cachedCss to cssTag), listOf(UiFilesHost.cached("npoplayer.js"), UiFilesHost.cached("npoplayer.css")))
    }
}

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class PlayerUiCacheRulesTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * Runs before each test, so the host is ready before the first initialize.
     */
    @Before
    fun start() = UiFilesHost.start(context)

    @Test
    fun cacheFollowsTheHostsETagsAndKeepsItsFilesWhenTheHostFails() {
        UiFilesHost.initialize()
        val (js, jsTag) = UiFilesHost.cached("npoplayer.js")
        val (_, cssTag) = UiFilesHost.cached("npoplayer.css")

        // The stylesheet changes and the script disappears from the host, so the next refresh
        // meets one changed file and one missing file.
        File(UiFilesHost.served, "player-ui/npoplayer.css").writeText("/* a newer stylesheet */\n")
        File(UiFilesHost.served, "player-ui/npoplayer.js").delete()
        val refresh = UiFilesHost.initialize()
        // Both requests are still conditional on the tags stored by the first refresh.
        assertEquals(listOf(jsTag, cssTag), refresh.map { it.headers["if-none-match"] })
        assertEquals(js to jsTag, UiFilesHost.cached("npoplayer.js")) // 404: the cached script stays
        val (css, newCssTag) = UiFilesHost.cached("npoplayer.css")
        assertEquals("/* a newer stylesheet */\n", css)
        // The new content is stored with a new tag.
        assertTrue(newCssTag != null && newCssTag != cssTag)

        // An app that does not ask to keep the UI up to date has no refresh scheduled.
        assertEquals(listOf<localserver.Recorded>(), UiFilesHost.initialize(keepUIUpToDate = false))
        // Turning the option off cancels the unique periodic work, so its newest state is
        // CANCELLED.
        assertEquals(WorkInfo.State.CANCELLED, UiFilesHost.work())
    }
}
