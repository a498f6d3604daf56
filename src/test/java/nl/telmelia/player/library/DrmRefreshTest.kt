/*
 * Checks DRM token refresh against the test server, counting its stream-link requests before and
 * after each action so that exactly one refresh can be proven. One test loads a config whose DRM
 * expiry lies ten seconds in the past. The other makes the player report a key-expired error
 * followed by a read error mid-stream, and expects a single refresh and a reload near the saved
 * time-shift.
 */
package nl.telmelia.player.library

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.bitmovin.player.api.StandInPlayer
import com.bitmovin.player.api.deficiency.SourceErrorCode
import com.bitmovin.player.api.event.SourceEvent
import java.util.concurrent.TimeUnit.SECONDS
import nl.telmelia.player.library.PlayerTestHost.LIVE
import nl.telmelia.player.library.PlayerTestHost.Recorder
import nl.telmelia.player.library.PlayerTestHost.eventually
import nl.telmelia.player.library.PlayerTestHost.idle
import nl.telmelia.player.library.PlayerTestHost.load
import nl.telmelia.player.library.PlayerTestHost.player
import nl.telmelia.player.library.PlayerTestHost.server
import nl.telmelia.player.library.PlayerTestHost.sourceConfig
import nl.telmelia.player.library.domain.player.model.NPOSourceConfig
import nl.telmelia.player.library.presentation.bitmovin.NPOPlayerBitmovin
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class DrmRefreshTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @After
    fun settle() = PlayerTestHost.settle()

    /**
     * Counts all requests to /stream-link the server has received; tests compare before and after,
     * so calls from earlier tests cancel out.
     */
    private fun streamLinkCalls() = server.received("streamlink.url").count { it.path == "/stream-link" }

    @Test
    fun expiredTokenIsRefreshedBeforeLoad() {
        val player = player(context)
        val fresh = sourceConfig(LIVE)
        // Delegation copies every property of the fresh config but the expiry, set ten seconds ago
        // in epoch seconds.
        val expired = object : NPOSourceConfig by fresh {
            override val drmExpirationInSeconds: Long = System.currentTimeMillis() / 1000 - 10
        }
        val calls = streamLinkCalls()

        player.load(expired)

        // The refresh happens during load itself: the count is read right after, with no idle.
        assertEquals(calls + 1, streamLinkCalls())
        val loaded = player.npoSourceConfig!!
        assertTrue(loaded.drmExpirationInSeconds!! > System.currentTimeMillis() / 1000)
        assertEquals(fresh.metadata!!["jwt"], loaded.metadata!!["jwt"])
    }

    @Test
    fun sourceErrorRefreshesOnceAndReloadsAtTheSavedPosition() {
        val player = player(context)
        val recorder = Recorder().also(player.eventEmitter::addListener)
        player.load(sourceConfig(LIVE))
        player.play()
        player.seekOrTimeShift(-60.0)
        idle(1.0)
        val calls = streamLinkCalls()

        // The licence runs out mid-stream; a second error comes before playback resumes.
        val standIn = (player as NPOPlayerBitmovin).player as StandInPlayer
        standIn.emit(SourceEvent.Error(SourceErrorCode.DrmKeyExpired, "licence expired"), SourceEvent.Error(SourceErrorCode.Io, "read failed"))
        // Two ready events: the first load and the reload after the refresh.
        eventually { recorder.events.count { it == "ready" } == 2 }
        idle(0.5)

        assertEquals(calls + 1, streamLinkCalls())
        assertTrue(player.isPlaying)
        // The shift must land within one second of -59, so anywhere from -60 to -58.
        assertEquals(-59.0, player.getTimeShift(SECONDS), 1.0)
    }
}
