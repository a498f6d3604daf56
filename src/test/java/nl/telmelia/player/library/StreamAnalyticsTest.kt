/*
 * Checks that playback reports stream events to the analytics collector, read back per page name
 * through govolteEvents. The first test plays a live stream, then pauses, resumes, seeks, unloads
 * and destroys it. It checks the event types in order and that every event names the live stream.
 * A second class shadows GoogleApiAvailability so casting can connect, and checks that only the
 * resume after casting stops is reported.
 */
package nl.telmelia.player.library

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import nl.telmelia.player.library.PlayerTestHost.LIVE
import nl.telmelia.player.library.PlayerTestHost.Recorder
import nl.telmelia.player.library.PlayerTestHost.eventually
import nl.telmelia.player.library.PlayerTestHost.idle
import nl.telmelia.player.library.PlayerTestHost.load
import nl.telmelia.player.library.PlayerTestHost.player
import nl.telmelia.player.library.PlayerTestHost.server
import nl.telmelia.player.library.PlayerTestHost.sourceConfig
import nl.telmelia.tag.sdk.TagTestHost.govolteEvents
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class StreamAnalyticsTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @After
    fun settle() = PlayerTestHost.settle()

    @Test
    fun playedStreamGivesStreamEventsAtGovolte() {
        // The page name tags this test's events, so govolteEvents can pick them from everything
        // the shared server received.
        val player = player(context, page = "analytics-played")
        player.load(sourceConfig(LIVE))
        player.play()
        // The analytics logger's time events run on a wall-clock timer; the tag sends the second one.
        eventually { server.received("govolte.url").any { "streamWaypoint" in it.body && "analytics-played" in it.body } }
        player.pause()
        idle(0.1)
        player.play()
        // A seek 30 s back is what produces the streamSeek event.
        player.seekOrTimeShift(-30.0)
        idle(0.1)
        player.unload()
        idle(0.1)
        // destroy comes after unload, and the test allows only one streamStop, so destroying an
        // unloaded player must not report a second stop.
        player.destroy()
        idle(0.1)

        // Asks for this page's events, expecting eight.
        val events = govolteEvents("analytics-played", 8)
        val types = events.map { it.getString("event_type") }
        // Drops each event equal to the one before it, so two waypoints in a row count as one.
        assertEquals(listOf("streamLoad", "streamLoadComplete", "streamStart", "streamWaypoint", "streamPause", "streamResume", "streamSeek", "streamStop"),
            types.filterIndexed { i, type -> type != types.getOrNull(i - 1) }) // a slow machine may send one more waypoint
        assertEquals(1, types.count { it == "streamStop" })
        assertTrue(events.all { it.getJSONObject("parameters").getJSONObject("stream").getString("id") == LIVE })
    }
}

/** Says Play services are present, as Robolectric's shadows-playservices would let a test say. */
@Implements(GoogleApiAvailability::class)
class PlayServicesPresent {
    /**
     * Replaces the real availability check so it reports SUCCESS for any context, letting casting
     * start without Play services installed.
     */
    @Implementation
    fun isGooglePlayServicesAvailable(context: Context): Int = ConnectionResult.SUCCESS
}

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [PlayServicesPresent::class], instrumentedPackages = ["com.google.android.gms.common"])
class CastingAnalyticsTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @After
    fun settle() = PlayerTestHost.settle()

    @Test
    fun noStreamEventsWhileCasting() {
        // The host is started before casting is initialized, since casting needs it running.
        PlayerTestHost.start(context)
        NPOCasting.initializeCasting(applicationId = "receiver")
        val player = player(context, page = "analytics-cast")
        val recorder = Recorder().also(player.eventEmitter::addListener)
        NPOCasting.showDialog()
        idle(0.1)
        // The dialog connects at once in this setup, and the recorder sees the cast start.
        assertTrue(NPOCasting.isCastingConnected() && "cast started" in recorder.events)

        player.load(sourceConfig(LIVE))
        player.play()
        // While casting, load, play and pause must send no stream events for this page.
        idle(1.0)
        player.pause()
        idle(0.1)
        NPOCasting.stopCasting()
        player.play()
        idle(0.1)

        // Only one event is expected: the resume after casting stops and playback returns to the
        // device.
        val events = govolteEvents("analytics-cast", 1)
        assertEquals(listOf("streamResume"), events.map { it.getString("event_type") })
    }
}
