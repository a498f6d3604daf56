/*
 * Drives one player through its public controls and checks that each action shows in the player's
 * state and in its listener callbacks, in order. Players come from PlayerTestHost, which starts
 * the library once, grants the licence and destroys them after each test. Time passes only through
 * idle, which advances the main looper, so every assertion follows an idle that lets the player's
 * ticks run. Separate tests check that getPlayer refuses without a licence key and that seeks and
 * time shifts stay within the stream.
 */
package nl.telmelia.player.library

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.bitmovin.player.api.advertising.ima.StandInAdBreak
import java.util.concurrent.TimeUnit.MILLISECONDS
import java.util.concurrent.TimeUnit.SECONDS
import nl.telmelia.player.library.PlayerTestHost.LIVE
import nl.telmelia.player.library.PlayerTestHost.Recorder
import nl.telmelia.player.library.PlayerTestHost.catchUp
import nl.telmelia.player.library.PlayerTestHost.idle
import nl.telmelia.player.library.PlayerTestHost.load
import nl.telmelia.player.library.PlayerTestHost.player
import nl.telmelia.player.library.PlayerTestHost.sourceConfig
import nl.telmelia.player.library.domain.analytics.model.PageConfiguration
import nl.telmelia.player.library.domain.exception.NPOPlayerException
import nl.telmelia.player.library.npotag.PlayerTagProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class PlayerControlTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @After
    fun settle() = PlayerTestHost.settle()

    @Test
    fun getPlayerWithoutLicenceKeyRefuses() {
        // Unlike player(), this skips grantLicence, so the application meta-data holds no licence
        // key when getPlayer runs.
        PlayerTestHost.start(context)
        val page = PlayerTagProvider.getPageTracker(PageConfiguration(pageName = "no-licence"))
        assertThrows(NPOPlayerException.PlayerInitializationException::class.java) {
            NPOPlayerLibrary.getPlayer(context, page)
        }
    }

    @Test
    fun controlsReachThePlayerAndComeBackAsCallbacks() {
        val player = player(context)
        val recorder = Recorder().also(player.eventEmitter::addListener)
        player.load(sourceConfig(catchUp))
        // load has already waited for onReady; the source stays paused until play is called.
        assertTrue(player.isPaused)

        player.play()
        // The wait covers the whole ad break plus two seconds, so the content has played about 1
        // to 2 s when it is measured below.
        idle(StandInAdBreak.AD_DURATION_SECONDS + 2) // the pre-roll of the stream link plays first
        assertTrue(player.isPlaying && !player.isAdPlaying)
        // The reported duration must equal the duration carried in the source config from the
        // stream link.
        assertEquals(player.getDuration(MILLISECONDS).toLong(), player.npoSourceConfig!!.durationInMillis)
        val playedTo = player.getCurrentTime(SECONDS)
        // playedTo also appears in the expected callbacks, because the pause and seek events carry
        // the position at that moment.
        assertTrue("$playedTo", playedTo in 1.0..2.0)

        player.pause()
        idle(0.1)
        assertTrue(player.isPaused && !player.isPlaying)
        player.seekTo(100.0)
        idle(0.1)
        // Checked with no tolerance: while paused, nothing moves the position off 100 s.
        assertEquals(100.0, player.getCurrentTime(SECONDS), 0.0)
        player.mute()
        assertTrue(player.isMuted)
        player.unload()
        idle(0.1)
        assertFalse(player.isActive)

        // Subtitle, audio and video callbacks are dropped because they depend on the stream's
        // tracks; all others must come in exactly this order, for example "seek 1.5 100.0" when
        // playedTo is 1.5.
        assertEquals(listOf("load", "ready", "playing ad", "playing", "paused $playedTo", "seek $playedTo 100.0", "inactive"),
            recorder.events.filter { it.substringBefore(" ") !in setOf("subtitle", "audio", "video") })
    }

    @Test
    fun seekOrTimeShiftStaysWithinTheStream() {
        val player = player(context)
        val recorder = Recorder().also(player.eventEmitter::addListener)
        player.load(sourceConfig(LIVE))
        player.play()
        idle(1.0)
        // On a live source a negative value is taken as a shift back from the live edge: 60 s
        // here, to within 0.5 s.
        player.seekOrTimeShift(-60.0)
        idle(0.1)
        assertEquals(-60.0, player.getTimeShift(SECONDS), 0.5)
        // From -60, a jump of 120 would reach +60; the assertion shows that it stops at 0.
        player.jumpForward(120.0) // past the live edge: stays at it
        idle(0.1)
        assertEquals(0.0, player.getTimeShift(SECONDS), 0.5)
        // Each "seek from to" line becomes its two numbers, so seeks[0] is [from, to].
        val seeks = recorder.events.filter { it.startsWith("seek") }.map { it.split(" ").drop(1).map(String::toDouble) }
        assertEquals(2, seeks.size)
        assertEquals(listOf(0.0, -60.0), seeks[0].map { Math.round(it).toDouble() })
        // The second seek ends at 0, not +60; rounding absorbs sub-second drift.
        assertEquals(listOf(-60.0, 0.0), seeks[1].map { Math.round(it).toDouble() })

        player.load(sourceConfig(catchUp))
        // On an on-demand source the same call seeks, and a target 60 s past the end lands exactly
        // on the duration.
        player.seekOrTimeShift(player.getDuration(SECONDS) + 60) // past the end: at the end
        idle(0.1)
        assertEquals(player.getDuration(SECONDS), player.getCurrentTime(SECONDS), 0.0)
    }
}
