/*
 * Checks the track and quality lists a live stream offers, selecting from them, and the events
 * that selection reports. It also checks that a chosen subtitle carries over to the next stream.
 * The player remembers the subtitle choice across tests, so each test waits with runFor after
 * loading.
 */
package nl.telmelia.player.library

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import nl.telmelia.player.library.PlayerTestHost.LIVE
import nl.telmelia.player.library.PlayerTestHost.Recorder
import nl.telmelia.player.library.PlayerTestHost.catchUp
import nl.telmelia.player.library.PlayerTestHost.idle
import nl.telmelia.player.library.PlayerTestHost.load
import nl.telmelia.player.library.PlayerTestHost.player
import nl.telmelia.player.library.PlayerTestHost.runFor
import nl.telmelia.player.library.PlayerTestHost.sourceConfig
import nl.telmelia.player.library.domain.player.media.NPOAudioQuality
import nl.telmelia.player.library.domain.player.media.NPOSubtitleTrack
import nl.telmelia.player.library.domain.player.media.NPOVideoQuality
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class TracksTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @After
    fun settle() = PlayerTestHost.settle()

    @Test
    fun listsAndSelection() {
        val player = player(context)
        val recorder = Recorder().also(player.eventEmitter::addListener)
        player.load(sourceConfig(LIVE))
        runFor(0.3) // the subtitle chosen in an earlier test is chosen again, off the main thread

        // OFF always comes first, followed by the stream's single subtitle track, "0".
        assertEquals(listOf(NPOSubtitleTrack.OFF.id, "0"), player.subtitleTracks.map { it.id })
        assertEquals("Nederlands", player.subtitleTracks[1].label)
        assertEquals(NPOVideoQuality.DEFAULT, player.videoQualities.first())
        // DEFAULT is first, so index 2 in the full list is video-720p.
        assertEquals(listOf("video-360p", "video-720p", "video-1080p"), player.videoQualities.drop(1).map { it.id })
        assertEquals(NPOAudioQuality.DEFAULT, player.audioQualities.first())
        assertEquals(NPOVideoQuality.DEFAULT, player.selectedVideoQuality)
        assertEquals(listOf("audio-main"), player.audioTracks.map { it.id })

        // Index 2 is video-720p and audio index 1 is audio-96k, the ids asserted below.
        player.selectVideoQuality(player.videoQualities[2])
        player.selectAudioQuality(player.audioQualities[1])
        player.selectSubtitleTrack(NPOSubtitleTrack.OFF)
        idle(0.1)
        assertEquals("video-720p", player.selectedVideoQuality?.id)
        assertEquals("audio-96k", player.selectedAudioQuality?.id)
        assertEquals(NPOSubtitleTrack.OFF, player.selectedSubtitleTrack)
        player.selectVideoQuality(NPOVideoQuality.DEFAULT)
        idle(0.1)
        assertEquals(NPOVideoQuality.DEFAULT, player.selectedVideoQuality)
        // Only events after "ready" count, filtered to quality changes: 720p, then 96k, then
        // "auto" when DEFAULT is chosen again.
        assertEquals(listOf("video video-720p", "audio audio-96k", "video auto"),
            recorder.events.dropWhile { it != "ready" }.filter { it.startsWith("video") || it.startsWith("audio") })
    }

    @Test
    fun lastChosenSubtitleIsChosenAgainOnTheNextStream() {
        val player = player(context)
        player.load(sourceConfig(LIVE))
        runFor(0.3)
        player.selectSubtitleTrack(NPOSubtitleTrack.OFF)
        runFor(0.3)

        // The catch-up stream would select its first subtitle by default; the stored OFF choice
        // must win instead.
        player.load(sourceConfig(catchUp)) // its first subtitle track is the default
        runFor(0.3)
        assertEquals(NPOSubtitleTrack.OFF, player.selectedSubtitleTrack)
    }
}
