/*
 * Drives a tag from buildTag end to end against the local server under Robolectric: page, click
 * and stream tracker calls go through the plugins, and the server's recorded requests are read
 * back as JSON. govolteEvents and analyticsEvents wait for a given count of requests naming a
 * page, so each test uses its own page name to keep its requests apart from other tests'. One test
 * takes the network's internet capability away to show that events wait in the NpoTagDatabase
 * queue and are sent once it returns. Each buildTag call resets the created flag and restores
 * internet, like a fresh process.
 */
package nl.telmelia.tag.sdk

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import androidx.test.core.app.ApplicationProvider
import nl.telmelia.tag.sdk.TagTestHost.analyticsEvents
import nl.telmelia.tag.sdk.TagTestHost.awaitRequests
import nl.telmelia.tag.sdk.TagTestHost.buildTag
import nl.telmelia.tag.sdk.TagTestHost.eventually
import nl.telmelia.tag.sdk.TagTestHost.govolteEvents
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import nl.telmelia.tag.sdk.govolteplugin.internal.queue.NpoTagDatabase
import nl.telmelia.tag.sdk.model.ClickType
import nl.telmelia.tag.sdk.tracker.PageTracker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

// The tag SDK alone, without the app, whose start builds a tag of its own
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class NpoTagJobsTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * Every tracker gets program Journaal, chapters home and gids, and label1 Android, which the
     * Govolte payload checks below read back.
     */
    private fun NpoTag.page(name: String): PageTracker = pageTrackerBuilder().withPageName(name).withProgram("Journaal")
        .withChapters("home", "gids", null).withCustomLabels("Android", null, null, null, null).build()

    @Test
    fun pageViewReachesGovolteThroughTheQueue() {
        val tag = buildTag(context)
        // Logs in and then out before the page view; the check on npo below shows no userId is
        // left in the event.
        tag.login("user-1", "profile-1", "plus", "pseudo-1")
        tag.logout()
        tag.page("page-view").pageView()

        // Filters on the pageName in the body; single() requires exactly one match after the
        // settle window.
        val request = awaitRequests("govolte.url", 1) { it.body.contains("\"pageName\":\"page-view\"") }.single()
        val event = org.json.JSONObject(request.body)
        val topspin = event.getJSONObject("parameters").getJSONObject("topspin")
        assertEquals("POST", request.method)
        // The path is URL-decoded first, so the query's party id compares as plain text with
        // tag.partyId.
        assertEquals("/mob-event?p=${tag.partyId}", java.net.URLDecoder.decode(request.path, "UTF-8"))
        assertEquals("contentView", event.getString("event_type"))
        assertEquals(tag.partyId, event.getString("party_id"))
        assertTrue(event.getString("session_id").startsWith("0:"))
        assertEquals("tv.bvn.app", topspin.getString("brand"))
        assertEquals("app", topspin.getString("platformType"))
        assertEquals("Journaal", topspin.getString("program"))
        assertEquals("home", topspin.getJSONObject("chapters").getString("chapter1"))
        assertEquals("Android", event.getJSONObject("parameters").getJSONObject("customLabels").getString("label1"))
        assertFalse(event.getJSONObject("parameters").getJSONObject("npo").has("userId"))
    }

    @Test
    fun eventsWaitInTheQueueWhileOffline() {
        val tag = buildTag(context)
        val connectivityManager = context.getSystemService(ConnectivityManager::class.java)!!
        val online = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        // Replaces the active network's capabilities with an empty set, without internet; the
        // saved online capabilities are put back below.
        shadowOf(connectivityManager).setNetworkCapabilities(connectivityManager.activeNetwork, ShadowNetworkCapabilities.newInstance())
        tag.page("offline-page").pageView()

        val queue = NpoTagDatabase.getInstance(context).eventDao()
        // runBlocking reads the first list the queue's Flow emits; eventually idles the main
        // looper until the page view has been stored.
        eventually { runBlocking { queue.observeEvents().first() }.isNotEmpty() }
        assertTrue(runBlocking { queue.observeEvents().first() }.single().data.contains("offline-page"))
        shadowOf(connectivityManager).setNetworkCapabilities(connectivityManager.activeNetwork, online)
        // With internet back, the queued event is sent; after govolteEvents sees it, the queue
        // must be empty.
        assertEquals(1, govolteEvents("offline-page", 1).size)
        assertTrue(runBlocking { queue.observeEvents().first() }.isEmpty())
    }

    @Test
    fun clickAndStreamEventsReachGovolteAsTheirTypes() {
        val page = buildTag(context).page("stream-page")
        page.click("playback-play", ClickType.Action(), "player_1", "settings", "button")
        val stream = page.streamTrackerBuilder().withStreamLength(1800.0).withStreamId("VOD_1").withPlayerId("p1")
            .withAVType("video").withPlayerVersion("4.6.1").withSkoPlayerVersion("1.0").withLiveStream(false).build()
        stream.load(0.0)
        stream.start(0.0)
        stream.time(1.0) // the first waypoint only starts the throttler's timer
        stream.time(2.0)
        stream.pause(2.0)
        stream.resume(2.0)
        stream.seek(2.0, 60.0)
        stream.stop(60.0)

        // associateBy keeps one event per type, so the set check together with the size of 8 means
        // each of the eight types arrived exactly once.
        val events = govolteEvents("stream-page", 8)
        val byType = events.associateBy { it.getString("event_type") }
        assertEquals(
            setOf("click", "streamLoad", "streamStart", "streamWaypoint", "streamPause", "streamResume", "streamSeek", "streamStop"),
            byType.keys)
        assertEquals(8, events.size)
        assertEquals("action", byType.getValue("click").getJSONObject("parameters").getJSONObject("click").getString("type"))
        val seek = byType.getValue("streamSeek").getJSONObject("parameters").getJSONObject("stream")
        assertEquals("VOD_1", seek.getString("id"))
        // seekFrom comes from seek's first argument (2.0) and position from its second (60.0).
        assertEquals(2.0, seek.getDouble("seekFrom"), 0.0)
        assertEquals(60.0, seek.getDouble("position"), 0.0)
    }

    @Test
    fun pageViewClickAndStreamEventsReachTheAnalyticsCollector() {
        val page = buildTag(context).page("analytics-page")
        page.pageView()
        page.click("chromecast", ClickType.Navigation(), "player_1", null, "button")
        val stream = page.streamTrackerBuilder().withStreamLength(600.0).withStreamId("VOD_2").withPlayerId("p1")
            .withAVType("video").withPlayerVersion("4.6.1").withSkoPlayerVersion("1.0").withLiveStream(false).build()
        stream.start(1.5)
        stream.time(2.0)
        stream.time(3.0) // within the plugin's first 10 s interval: held back
        stream.pause(3.0)
        stream.stop(3.0)

        // Five events: page view, click, start, pause and stop; neither time() call yields an av
        // event.
        val events = analyticsEvents("analytics-page", 5)
        val byName = events.associateBy { it.getString("name") }
        assertEquals(setOf("page.display", "click.navigation", "av.play", "av.pause", "av.stop"), byName.keys)
        // ClickType.Navigation is sent as the name click.navigation with event_name navigation.
        assertEquals("navigation", byName.getValue("click.navigation").getJSONObject("data").getString("event_name"))
        // av_position is in milliseconds: start(1.5) gives 1500.
        assertEquals(1500, byName.getValue("av.play").getJSONObject("data").getInt("av_position"))
        assertEquals("VOD_2", byName.getValue("av.play").getJSONObject("data").getString("av_content_id"))
    }
}
