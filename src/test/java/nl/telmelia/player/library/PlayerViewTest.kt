/*
 * Tests NPOVideoPlayerView as the app's layout inflates it. The tests cover how attachPlayer sets
 * up the web UI, and how the page and the app talk through the player view's customMessageHandler.
 * They also cover how fullscreen and picture-in-picture go through handlers, and when the
 * play-next overlay appears near the end of on-demand streams. Each test gets a player from
 * PlayerTestHost, a new activity holding the live layout, and this file's own Recorder for view
 * callbacks. Analytics events are read back by the page name each player was created with, so
 * tests that check them use their own page.
 */
package nl.telmelia.player.library

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.view.View
import androidx.activity.ComponentActivity
import androidx.test.core.app.ApplicationProvider
import com.bitmovin.player.api.ui.UiConfig
import java.util.concurrent.TimeUnit.SECONDS
import nl.telmelia.player.library.PlayerTestHost.LIVE
import nl.telmelia.player.library.PlayerTestHost.await
import nl.telmelia.player.library.PlayerTestHost.catchUp
import nl.telmelia.player.library.PlayerTestHost.eventually
import nl.telmelia.player.library.PlayerTestHost.idle
import nl.telmelia.player.library.PlayerTestHost.load
import nl.telmelia.player.library.PlayerTestHost.player
import nl.telmelia.player.library.PlayerTestHost.sourceConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import nl.telmelia.player.library.domain.common.model.PlayerListener
import nl.telmelia.player.library.domain.player.model.NPOFullScreenHandler
import nl.telmelia.player.library.domain.player.ui.model.PlayNext
import nl.telmelia.player.library.library.R
import nl.telmelia.player.library.presentation.bitmovin.bridge.OnWebButtonClickListener
import nl.telmelia.player.library.presentation.bitmovin.bridge.OnWebButtonClickOverrideListener
import nl.telmelia.player.library.presentation.bitmovin.bridge.OnWebToggleClickListener
import nl.telmelia.player.library.presentation.model.NPOUiConfig
import nl.telmelia.player.library.presentation.pip.DefaultNPOPictureInPictureHandler
import nl.telmelia.player.library.presentation.view.NPOVideoPlayerView
import nl.telmelia.tag.sdk.TagTestHost.govolteEvents
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The player view as the app's fragments use it: from their layout, with the app's CSS for the web UI. */
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class PlayerViewTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * The app's stylesheet. It ends up as the second stylesheet in the web UI config, next to the
     * library's own files.
     */
    private val appCss = "file:///android_asset/bvn-player-ui.css"

    @After
    fun settle() = PlayerTestHost.settle()

    /** The app's live screen layout in a started activity; the view is attached to a window, as on a device. */
    private fun playerView(): NPOVideoPlayerView {
        // setup takes the activity through create, start and resume, so the inflated view has a
        // window.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // The theme is set before inflating, so the layout's themed attributes resolve.
        activity.setTheme(tv.bvn.app.R.style.AppTheme)
        activity.setContentView(tv.bvn.app.R.layout.fragment_live)
        return activity.findViewById(tv.bvn.app.R.id.npo_video_player)!!
    }

    /**
     * From the page's analytics events, keeps the names of the click events only, in order.
     */
    private fun clicks(page: String, count: Int) =
        govolteEvents(page, count).filter { it.getString("event_type") == "click" }
            .map { it.getJSONObject("parameters").getJSONObject("click").getString("name") }

    @Test
    fun webUiIsPutInAndItsBridgeReachesTheAppAndLogsItsButtons() {
        val player = player(context, page = "view-web-ui")
        val view = playerView()
        val heard = mutableListOf<String>()
        // Each listener logs its name and state in heard, then runs act, which is how the toggles
        // reach the player.
        fun toggle(name: String, act: (Boolean) -> Unit = {}) = object : OnWebToggleClickListener {
            override fun onCheckChanged(isChecked: Boolean) { heard += "$name $isChecked"; act(isChecked) }
        }
        fun button(name: String) = object : OnWebButtonClickListener { override fun onClick() { heard += name } }
        // The app's listeners, set before the player is attached, act on the player.
        view.setPlayPauseButtonOnClickListener(toggle("playPause") { if (it) player.play() else player.pause() })
        view.setMuteButtonOnClickListener(toggle("mute") { if (it) player.mute() else player.unmute() })
        view.setFullscreenButtonOnClickListener(toggle("fullscreen"))
        view.setPiPButtonOnClickListener(toggle("pip"))
        view.setCastButtonOnClickListener(button("cast"))
        view.setGoBackToLiveButtonOnClickListener(button("live"))
        view.setWatchFromStartButtonOnClickListener(button("start"))
        view.attachPlayer(player, NPOUiConfig.WebUi(appCss, true))

        @Suppress("DEPRECATION") val playerView = view.getPlayerViewInstance()
        // The view wraps the same Bitmovin player that the NPOPlayer uses.
        assertTrue(playerView.player === player.getBitmovinPlayer())
        // The library's CSS and JS come from the bundled assets, with the app's CSS between them.
        assertEquals(UiConfig.WebUi("file:///android_asset/npo_player_assets/npoplayer.css", appCss,
            "file:///android_asset/npo_player_assets/npoplayer.js", true), playerView.config.uiConfig)

        val config = sourceConfig(LIVE)
        player.load(config)
        // This handler plays the page's side of the bridge: sentMessages holds what the library
        // sent, and callFromWebUi acts as the page calling in.
        val page = playerView.customMessageHandler!!
        val streamLink = config.metadata!!["streamLinkAsJsonString"]
        // Loading a source sends its stream link to the page once.
        assertEquals(listOf("setStreamLink" to streamLink), page.sentMessages)
        // The stream link is JSON whose metadata.prid is the asset id.
        assertEquals(LIVE, JSONObject(streamLink!!).getJSONObject("metadata").getString("prid"))

        val on = "{\"isChecked\":true}"
        // The page first reports that its script is ready, which triggers the second setStreamLink
        // checked below.
        page.callFromWebUi("javascriptReady", "")
        page.callFromWebUi("togglePlayPause", on)
        page.callFromWebUi("toggleMute", on)
        page.callFromWebUi("toggleFullScreen", "{\"isChecked\":false}")
        page.callFromWebUi("togglePiP", on)
        // With no settings listener set, the page is told to do its default action.
        assertEquals("{\"defaultActionRequired\":true}", page.callFromWebUi("toggleSettingsPanel", ""))
        page.callFromWebUi("clickGoBackToLive", "")
        page.callFromWebUi("clickWatchFromStart", "")
        page.callFromWebUi("castButtonClick", "")
        idle(0.1)

        // A page that became ready gets the stream link again, although it did not change.
        assertEquals(listOf("setStreamLink" to streamLink, "setStreamLink" to streamLink), page.sentMessages)
        // The calls reach the listeners in the order they were made; settings has no listener, so
        // it is absent.
        assertEquals(listOf("playPause true", "mute true", "fullscreen false", "pip true", "live", "start", "cast"), heard)
        // The page's play and mute toggles reached the player through the app's listeners.
        assertTrue(player.isPlaying && player.isMuted)
        // Analytics logs every button, including settings, under its own click name, in the order
        // of the calls.
        assertEquals(listOf("playback-play", "volume-mute", "fullscreen-disabled", "screen-detach", "settings", "live",
            "watch-from-start", "chromecast"), clicks("view-web-ui", 10))

        // An app that takes over the settings button tells the page not to do its default action.
        view.setSettingsButtonOnClickListener(object : OnWebButtonClickOverrideListener { override fun onClick() = true })
        assertEquals("{\"defaultActionRequired\":false}", page.callFromWebUi("toggleSettingsPanel", ""))

        view.detachPlayer()
        // Detaching clears the player view's player.
        assertNull(playerView.player)
        player.load(sourceConfig(catchUp))
        // Once detached, a new source sends nothing more to the page.
        assertEquals(2, page.sentMessages.size)
    }

    @Test
    fun fullscreenGoesThroughTheAppsHandlerAndPictureInPictureThroughTheDefaultHandler() {
        val player = player(context, page = "view-fullscreen")
        val view = playerView()
        val calls = mutableListOf<String>()
        var fullscreen = false
        // The app's handler records each request and keeps the state that isFullscreen reports.
        view.setFullScreenHandler(object : NPOFullScreenHandler {
            override fun isFullscreen() = fullscreen
            override fun onFullscreenRequested() { fullscreen = true; calls += "fullscreen" }
            override fun onFullscreenExitRequested() { fullscreen = false; calls += "windowed" }
            override fun onResume() {}
            override fun onPause() {}
            override fun onDestroy() {}
        })
        view.attachPlayer(player, NPOUiConfig.WebUi(appCss, true))
        val recorder = Recorder().also(player.eventEmitter::addListener)
        player.load(sourceConfig(LIVE))
        player.play()
        // Live playback runs for a second before the fullscreen switches.
        idle(1.0)

        view.setFullScreen(true)
        idle(0.1)
        view.setFullScreen(false)
        idle(0.1)

        // The library's default handler, as a caller gives it, on a device that supports picture-in-picture.
        shadowOf(context.packageManager).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true)
        val activity = view.context as ComponentActivity
        // The default handler gets the activity and the player, as an app would pass them.
        view.setPiPHandler(DefaultNPOPictureInPictureHandler(activity, player))
        @Suppress("DEPRECATION") val playerView = view.getPlayerViewInstance()
        val playNextContainer = view.findViewById<View>(R.id.playNextContainer)!!
        // Stands in for the web UI's picture-in-picture button by calling the player view
        // directly.
        playerView.enterPictureInPicture() // the web UI's picture-in-picture button
        idle(0.1)
        assertTrue(activity.isInPictureInPictureMode)
        // In picture-in-picture both the web UI and the play-next container are hidden, and both
        // return on exit.
        assertFalse(playerView.isUiVisible || playNextContainer.visibility == View.VISIBLE)
        playerView.exitPictureInPicture()
        idle(0.1)
        assertTrue(playerView.isUiVisible && playNextContainer.visibility == View.VISIBLE)

        assertEquals(listOf("fullscreen", "windowed"), calls)
        // distinct collapses repeated callbacks, keeping the order in which each first arrived.
        assertEquals(listOf("fullscreen entered", "fullscreen exited", "pip entered", "pip exited"), recorder.events.distinct())
        val stream = govolteEvents("view-fullscreen", 5).map { it.getString("event_type") }
        // Analytics gets one fullscreen and one windowed stream event, in that order.
        assertEquals(listOf("streamFullscreen", "streamWindowed"), stream.filter { it == "streamFullscreen" || it == "streamWindowed" })
    }

    @Test
    fun playNextCountsDownAndPlaysTheNextOneOrIsCancelled() {
        val player = player(context, page = "view-play-next")
        val view = playerView()
        view.attachPlayer(player, NPOUiConfig.WebUi(appCss, true))
        val recorder = Recorder().also(player.eventEmitter::addListener)
        val next = sourceConfig(LIVE)
        // The app plays the next one when the play-next view says so, by click or at the end of the countdown.
        view.setOnPlayNextClickListener { clicked ->
            recorder.events += "app next $clicked"
            // loadStream suspends, so it is launched on the main dispatcher, as the app does it.
            @Suppress("OPT_IN_USAGE") GlobalScope.launch(Dispatchers.Main) { player.loadStream(next) }
        }
        // The container's first child is the play-next view, whose visibility and buttons the test
        // uses.
        val playNextView = view.findViewById<View>(R.id.playNextContainer).let { (it as android.view.ViewGroup).getChildAt(0) }
        val vod = sourceConfig(catchUp)

        // Loads the on-demand asset with play-next shown 5 s before the end, plays past the
        // pre-roll and seeks to 6 s before the end. 1.5 s later about 4.5 s remain, inside the 5 s
        // offset, so the view must be visible.
        fun nearTheEnd(countdown: Int) {
            await { player.loadStream(vod, PlayNext(showPlayNext = true, duration = countdown, offset = 5)) }
            eventually { player.getDuration(SECONDS) > 0 }
            player.play()
            idle(16.0) // the stream link's pre-roll
            player.seekTo(player.getDuration(SECONDS) - 6)
            idle(1.5)
            assertEquals(View.VISIBLE, playNextView.visibility)
        }

        nearTheEnd(countdown = 1)
        // isLive shows that the app's listener loaded the live stream.
        eventually { player.isLive } // the countdown (1 s) ran out and the next one plays
        nearTheEnd(countdown = 30)
        // A click plays the next stream well before the 30 s countdown ends.
        playNextView.findViewById<View>(R.id.playNext)!!.performClick()
        eventually { player.isLive }
        nearTheEnd(countdown = 30)
        // Cancel hides the view and loads nothing.
        playNextView.findViewById<View>(R.id.playNextCancel)!!.performClick()
        idle(1.0)
        assertEquals(View.GONE, playNextView.visibility)

        // Running out gives countdown then "app next false"; a click gives clicked then "app next
        // true"; cancel gives cancel alone.
        assertEquals(listOf("show", "countdown", "app next false", "show", "clicked", "app next true", "show", "cancel"),
            recorder.events.filter { it in setOf("show", "countdown", "clicked", "cancel") || it.startsWith("app") })
        // Each path is logged under its own click name.
        assertEquals(listOf("playnext-autoclick", "playnext-click", "cancelnext-click"), clicks("view-play-next", 3))
    }

    @Test
    fun playNextShowsOnlyNearTheEndOfOnDemandStreamsAndNotAfterCancel() {
        val player = player(context)
        val recorder = Recorder().also(player.eventEmitter::addListener)
        // Returns the show and hide events since the last call and clears all recorded events, so
        // each assertion sees only what followed the previous one.
        fun shows() = recorder.events.filter { it == "show" || it == "hide" }.also { recorder.events.clear() }
        // One second of ticks lets the player notice the new position.
        fun at(position: Double) { player.seekTo(position); idle(1.0) }

        // An offset of 20 means the view shows once fewer than 20 s remain.
        await { player.loadStream(sourceConfig(catchUp), PlayNext(showPlayNext = true, offset = 20)) }
        eventually { player.getDuration(SECONDS) > 0 }
        player.play()
        idle(16.0)
        val end = player.getDuration(SECONDS)
        // 30 s left is outside the offset: nothing is shown.
        at(end - 30)
        assertEquals(listOf<String>(), shows())
        at(end - 19)
        at(end - 15) // shown once, not on every tick
        assertEquals(listOf("show"), shows())
        // Going back to 60 s left hides the view.
        at(end - 60)
        assertEquals(listOf("hide"), shows())
        // Coming within the offset again shows the view again.
        at(end - 10)
        assertEquals(listOf("show"), shows())
        player.playNextHandler!!.cancelClicked() // stays hidden until another source is loaded
        at(end - 60)
        // After cancel, leaving the offset and coming back near the end shows and hides nothing.
        at(end - 5)
        assertEquals(listOf<String>(), shows())

        // With showPlayNext false, nothing shows even 1 s before the end.
        await { player.loadStream(sourceConfig(catchUp), PlayNext(showPlayNext = false)) }
        player.play()
        idle(16.0)
        at(player.getDuration(SECONDS) - 1)
        // A live source with showPlayNext true shows nothing either; the empty list covers both
        // sources.
        await { player.loadStream(sourceConfig(LIVE), PlayNext(showPlayNext = true)) }
        player.play()
        idle(2.0)
        assertEquals(listOf<String>(), shows())
    }

    /**
     * Records only the fullscreen, picture-in-picture and play-next callbacks, one fixed word or
     * phrase each.
     */
    private class Recorder : PlayerListener {
        val events = java.util.Collections.synchronizedList(mutableListOf<String>())
        override fun onFullScreenEntered(currentPosition: Double) { events += "fullscreen entered" }
        override fun onFullScreenExited(currentPosition: Double) { events += "fullscreen exited" }
        override fun onPictureInPictureEntered() { events += "pip entered" }
        override fun onPictureInPictureExited() { events += "pip exited" }
        override fun onPlayNextShouldDisplay(playNext: PlayNext) { events += "show" }
        override fun onPlayNextShouldHide(playNext: PlayNext) { events += "hide" }
        override fun onPlayNextClicked(playNext: PlayNext) { events += "clicked" }
        override fun onPlayNextCountDownReached(playNext: PlayNext) { events += "countdown" }
        override fun onPlayNextCancelClicked(playNext: PlayNext) { events += "cancel" }
    }
}
