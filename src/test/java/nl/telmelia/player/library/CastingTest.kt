/*
 * Drives one cast session over a live source. The host is started, casting is set up with a
 * receiver id, and the stream is played and shifted a minute back. The cast dialog then connects,
 * and the test checks the media, the carried-over offset, a forwarded custom message and that
 * nothing is sent after stopping. PlayerTestHost.settle runs after the test.
 */
package nl.telmelia.player.library

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.bitmovin.player.casting.BitmovinCastManager
import java.util.concurrent.TimeUnit.SECONDS
import nl.telmelia.player.library.PlayerTestHost.LIVE
import nl.telmelia.player.library.PlayerTestHost.Recorder
import nl.telmelia.player.library.PlayerTestHost.idle
import nl.telmelia.player.library.PlayerTestHost.load
import nl.telmelia.player.library.PlayerTestHost.player
import nl.telmelia.player.library.PlayerTestHost.sourceConfig
import nl.telmelia.player.library.domain.player.cast.CastCommand
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Play services are present: said with the small shadow [PlayServicesPresent] (beside CastingAnalyticsTest), because
 * Robolectric's own shadows-playservices fails with Robolectric 4.18.1 (AbstractMethodError when it resets).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [PlayServicesPresent::class], instrumentedPackages = ["com.google.android.gms.common"])
class CastingTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @After
    fun settle() = PlayerTestHost.settle()

    @Test
    fun liveStreamIsCastWithTheLiveWorkAroundAndMessagesReachTheReceiver() {
        PlayerTestHost.start(context)
        // The receiver id given here is the one the cast manager must report right after.
        NPOCasting.initializeCasting(applicationId = "bvn-receiver")
        assertTrue(NPOCasting.isCastAvailable())
        assertEquals("bvn-receiver", BitmovinCastManager.getInstance().applicationId)
        val player = player(context)
        val recorder = Recorder().also(player.eventEmitter::addListener)
        val live = sourceConfig(LIVE)
        player.load(live)
        player.play()
        idle(1.0)
        // Minus 60 seconds puts playback one minute behind the live edge before casting starts.
        player.seekOrTimeShift(-60.0)
        idle(0.5)

        NPOCasting.showDialog()
        idle(0.5)
        // Connection is checked three ways: the casting flag, the player's flag and a recorded
        // cast started event.
        assertTrue(NPOCasting.isCastingConnected() && player.isConnectedForCasting && "cast started" in recorder.events)
        // Exactly one media item reaches the receiver: the stream URL followed by its type name.
        assertEquals(listOf("${live.streamUrl} Generic"), BitmovinCastManager.getInstance().receivedMedia)
        // The work-around shifts the cast stream back by the connection delay once the receiver has caught up.
        assertEquals(-60.0, player.getTimeShift(SECONDS), 0.5)
        // After six seconds the offset is -80, twenty seconds further back than the -60 set before
        // casting.
        idle(6.0)
        assertEquals(-80.0, player.getTimeShift(SECONDS), 0.5)

        NPOCasting.sendMessage(CastCommand.Custom("{\"type\":\"bvn\"}"))
        assertEquals(listOf("{\"type\":\"bvn\"}"), BitmovinCastManager.getInstance().receivedMessages)
        NPOCasting.stopCasting()
        idle(0.1)
        assertFalse(NPOCasting.isCastingConnected())
        // Sent after stopping, this one is dropped: the receiver still holds only the first
        // message.
        NPOCasting.sendMessage(CastCommand.Custom("after"))
        assertEquals(1, BitmovinCastManager.getInstance().receivedMessages.size)
    }
}
