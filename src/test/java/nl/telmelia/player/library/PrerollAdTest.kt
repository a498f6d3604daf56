/*
 * Tests a pre-roll ad shown under the library's ad overlay inside the app's live screen layout,
 * and when that overlay and its call-to-action show. playerInView builds the player and collects
 * listener callbacks and the ads manager's CLICKED events as strings in the shared events list. It
 * then attaches the player to the inflated view and pauses the Choreographer. Each test loads the
 * catch-up source, plays, steps simulated time with idle, and checks the overlay views and the
 * exact event order. settle runs after every test.
 */
package nl.telmelia.player.library

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.bitmovin.player.api.advertising.AdvertisingConfig
import com.bitmovin.player.api.advertising.ima.ImaConfig
import nl.telmelia.player.library.PlayerTestHost.catchUp
import nl.telmelia.player.library.PlayerTestHost.idle
import nl.telmelia.player.library.PlayerTestHost.load
import nl.telmelia.player.library.PlayerTestHost.player
import nl.telmelia.player.library.PlayerTestHost.sourceConfig
import nl.telmelia.player.library.domain.common.model.PlayerListener
import nl.telmelia.player.library.domain.player.NPOPlayer
import nl.telmelia.player.library.presentation.model.NPOUiConfig
import nl.telmelia.player.library.presentation.view.NPOVideoPlayerView
import nl.telmelia.player.library.sterads.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer

/**
 * A plain Application is configured, so the tests build their player setup themselves rather than
 * through an app class.
 */
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class PrerollAdTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * JUnit makes a new instance for each test, so every test starts with an empty event list.
     */
    private val events = mutableListOf<String>()

    @After
    fun settle() = PlayerTestHost.settle()

    /**
     * Registers an activity that resolves a browsable VIEW intent for an https URI, so the package
     * manager reports that a browser exists. The second test skips this call.
     */
    private fun browserInstalled() = shadowOf(context.packageManager).addResolveInfoForIntent(
        Intent(Intent.ACTION_VIEW, Uri.parse("https://")).addCategory(Intent.CATEGORY_BROWSABLE),
        ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" } })

    /** A player in the app's live screen layout; the test also hears the ads manager's events, as IMA would log them. */
    private fun playerInView(uiConfig: NPOUiConfig): Pair<NPOPlayer, NPOVideoPlayerView> {
        val player = player(context)
        player.eventEmitter.addListener(object : PlayerListener {
            // Written as "loaded index/total duration", for example "loaded 1/1 15.0" for one 15
            // second ad.
            override fun onAdsLoaded(index: Int, duration: Double, totalAdsCount: Int) { events += "loaded $index/$totalAdsCount $duration" }
            override fun onAdStarted(adIndex: Int, duration: Double, totalAdCount: Int) { events += "started" }
            override fun onAdPaused() { events += "paused" }
            override fun onAdResumed() { events += "resumed" }
            override fun onAdFinished(adIndex: Int, duration: Double, totalAdCount: Int) { events += "finished" }
            override fun onPlaying(currentPosition: Double, isAd: Boolean) { events += if (isAd) "playing ad" else "playing" }
        })
        val bitmovinPlayer = player.getBitmovinPlayer()
        // Reads the IMA config the player was built with before replacing it; the !! fails the
        // test if the player has none.
        val ima = bitmovinPlayer.config.advertisingConfig.imaConfig!!
        // The replacement keeps the original adUiType and forwards the manager to the original
        // callback, so the library's own ad handling still runs alongside the test's click
        // listener.
        bitmovinPlayer.config.advertisingConfig = AdvertisingConfig(ImaConfig(onAdsManagerAvailable = { manager ->
            manager.addAdEventListener { if (it.type.name == "CLICKED") events += "ima clicked" }
            ima.onAdsManagerAvailable!!(manager)
        }, adUiType = ima.adUiType))
        // setup() drives the activity through create, start and resume, so the layout is attached
        // as in the running app.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The theme is set before setContentView so the layout's theme attributes can resolve
        // while it inflates.
        activity.setTheme(tv.bvn.app.R.style.AppTheme)
        activity.setContentView(tv.bvn.app.R.layout.fragment_live)
        val view = activity.findViewById<NPOVideoPlayerView>(tv.bvn.app.R.id.npo_video_player)!!
        view.attachPlayer(player, uiConfig)
        // The overlay's progress bar animates all through the ad; Robolectric would otherwise move its clock on with
        // every animation frame while it runs the main looper, and the test could not stop in the middle of the ad.
        ShadowChoreographer.setPaused(true)
        return player to view
    }

    @Test
    fun prerollPlaysUnderTheSterOverlayWhoseCallToActionPausesAndReportsTheClick() {
        browserInstalled()
        val (player, view) = playerInView(NPOUiConfig.WebUi("file:///android_asset/bvn-player-ui.css", true))
        val source = sourceConfig(catchUp)
        // The catch-up source must carry a VAST pre-roll URL, or no ad would play and every later
        // assertion would fail.
        assertTrue(source.preRollAdUrl!!.contains("/ads/vast.xml"))
        player.load(source)
        player.play()
        // 4.9 s into the 15 s ad leaves 10.1 s, which the duration text shows as "00:10".
        idle(4.9)

        val overlay = view.findViewById<View>(nl.telmelia.player.library.library.R.id.adsOverlayContainer)!!
        assertEquals(View.VISIBLE, overlay.visibility)
        assertEquals("Reclame 1 van 1", view.findViewById<TextView>(R.id.sterHeader)!!.text.toString())
        assertEquals("00:10", view.findViewById<TextView>(R.id.sterDurationText)!!.text.toString())
        val callToAction = view.findViewById<View>(R.id.sterCtaButton)!!
        assertTrue(callToAction.isShown)
        callToAction.performClick()
        idle(0.1)
        // The click pauses the ad but does not end it, so an ad is still current while nothing
        // plays.
        assertTrue(player.isAdPlaying && !player.isPlaying)

        player.play()
        // About 10.1 s of the ad remain, so 11.5 s is enough for it to finish and the content to
        // start.
        idle(11.5)
        assertTrue(player.isPlaying && !player.isAdPlaying)
        assertEquals(View.GONE, overlay.visibility)
        // The click from IMA is logged before the pause, and "playing ad" appears twice, once at
        // the start and once after the resume.
        assertEquals(listOf("loaded 1/1 15.0", "started", "playing ad", "ima clicked", "paused", "resumed", "playing ad",
            "finished", "playing"), events)
    }

    @Test
    fun overlayShowsOnlyWithTheWebUiAndOffersTheLinkOnlyWhenABrowserCanOpenIt() {
        val (player, view) = playerInView(NPOUiConfig.Disabled)
        player.load(sourceConfig(catchUp))
        player.play()
        idle(4.9)
        assertTrue(player.isAdPlaying)
        assertEquals(View.GONE, view.findViewById<View>(nl.telmelia.player.library.library.R.id.adsOverlayContainer)!!.visibility)
        // With the overlay hidden, the duration text still tracks the ad's remaining time.
        assertEquals("00:10", view.findViewById<TextView>(R.id.sterDurationText)!!.text.toString()) // kept up to date
        // No browser is registered in this test, so the call-to-action group is not visible.
        assertFalse(view.findViewById<View>(R.id.sterCtaGroup)!!.visibility == View.VISIBLE)
    }
}
