/*
 * Checks that a player pauses itself on a switch to cellular data or when audio becomes noisy, but
 * only if its NPOPlayerConfig asks for it. Two players play the same live stream side by side. The
 * test sends the system events through Robolectric's connectivity shadow and a broadcast, then
 * compares both players' states and the stop callbacks recorded for the player that asked.
 */
package nl.telmelia.player.library

import android.app.Application
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.test.core.app.ApplicationProvider
import nl.telmelia.player.library.PlayerTestHost.LIVE
import nl.telmelia.player.library.PlayerTestHost.Recorder
import nl.telmelia.player.library.PlayerTestHost.idle
import nl.telmelia.player.library.PlayerTestHost.load
import nl.telmelia.player.library.PlayerTestHost.player
import nl.telmelia.player.library.PlayerTestHost.sourceConfig
import nl.telmelia.player.library.presentation.model.NPOPlayerConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class PauseRulesTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @After
    fun settle() = PlayerTestHost.settle()

    @Test
    fun pausesOnCellularAndWhenBecomingNoisyOnlyWhenAsked() {
        // Only this player sets both flags; notAsked keeps the default config and must keep
        // playing through every event.
        val asked = player(context, NPOPlayerConfig(shouldPauseOnSwitchToCellularNetwork = true, shouldPauseWhenBecomingNoisy = true))
        val notAsked = player(context)
        // Only the asked player is recorded, so the stopped events at the end are its own.
        val recorder = Recorder().also(asked.eventEmitter::addListener)
        for (player in listOf(asked, notAsked)) {
            player.load(sourceConfig(LIVE))
            player.play()
        }
        idle(0.1)

        // The library keeps the first test's context, so its network callbacks sit on that
        // context's connectivity manager, not on this test's.
        val connectivity = NPOPlayerLibrary.applicationContext.getSystemService(ConnectivityManager::class.java)!!
        val cellular = ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        }
        // Every registered callback hears that the network now has cellular transport and
        // internet, as the system would report a switch.
        shadowOf(connectivity).networkCallbacks.forEach { it.onCapabilitiesChanged(ShadowNetwork.newInstance(7), cellular) }
        idle(0.1)
        assertTrue(asked.isPaused && notAsked.isPlaying)

        // The asked player is resumed first; otherwise the noisy assertion would pass even if the
        // noisy rule did nothing.
        asked.play()
        idle(0.1)
        context.sendBroadcast(Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY))
        idle(0.1)
        assertTrue(asked.isPaused && notAsked.isPlaying)
        // Each rule fires once, cellular before noisy.
        assertEquals(listOf("stopped cellular", "stopped noisy"), recorder.events.filter { it.startsWith("stopped") })
    }
}
