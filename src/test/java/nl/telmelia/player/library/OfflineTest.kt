/*
 * Tests offline downloads through the library's content manager: progress, pause and resume,
 * finding a download again with a new manager over the same files, deleting, renewing an expired
 * licence, and reporting a failed download. Each content's downloadState flow is collected into a
 * list of text lines, and the helpers idle in small steps until a wanted line shows up. The host
 * is started before every test.
 */
package nl.telmelia.player.library

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import nl.telmelia.player.library.PlayerTestHost.await
import nl.telmelia.player.library.PlayerTestHost.catchUp
import nl.telmelia.player.library.PlayerTestHost.eventually
import nl.telmelia.player.library.PlayerTestHost.idle
import nl.telmelia.player.library.PlayerTestHost.server
import nl.telmelia.player.library.PlayerTestHost.sourceConfig
import nl.telmelia.player.library.data.bitmovin.offline.NPOOfflineContentManagerImpl
import nl.telmelia.player.library.data.offline.model.NPOOfflineSourceConfig
import nl.telmelia.player.library.domain.exception.NPOOfflineContentException
import nl.telmelia.player.library.domain.exception.NPOOfflineErrorCode
import nl.telmelia.player.library.domain.offline.models.NPODownloadState
import nl.telmelia.player.library.domain.offline.models.NPOOfflineContent
import nl.telmelia.player.library.domain.player.model.NPOSourceConfig
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class OfflineTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * A getter, so each use reads the library's current content manager.
     */
    private val manager get() = NPOPlayerLibrary.Offline.contentManager

    @Before
    fun start() = PlayerTestHost.start(context)

    /** The states [content] reports from now on, one line each ("progress 30.0"). */
    private fun states(content: NPOOfflineContent): List<String> {
        // Synchronized because the collecting coroutine appends while the test reads.
        val states = java.util.Collections.synchronizedList(mutableListOf<String>())
        @Suppress("OPT_IN_USAGE")
        GlobalScope.launch(Dispatchers.Main) {
            content.downloadState.collect {
                states += when (it) {
                    is NPODownloadState.InProgress -> "progress ${it.progress}"
                    is NPODownloadState.Paused -> "paused ${it.progress}"
                    is NPODownloadState.Failed -> "failed ${it.reason.javaClass.simpleName}"
                    else -> it.javaClass.simpleName
                }
            }
        }
        // Returned at once; it fills while the flow emits, so callers poll it with until.
        return states
    }

    /**
     * Idles 0.2 seconds before each check of the list.
     */
    private fun until(states: List<String>, state: String) = eventually { idle(0.2); state in states }

    private fun downloaded(source: NPOSourceConfig): NPOOfflineContent {
        val content = await { manager.create(source) }
        until(states(content), "Finished")
        return content
    }

    /** A new manager over the same files: what the app gets after a restart. */
    private fun afterRestart(id: String) = await { NPOOfflineContentManagerImpl(NPOPlayerLibrary.applicationContext).get(id) }!!

    @Test
    fun downloadIsPausedResumedFoundAgainAfterARestartAndDeleted() {
        val source = sourceConfig(catchUp)
        val content = await { manager.create(source) }
        val states = states(content)
        // Pause is asked for once 30 percent is reported.
        until(states, "progress 30.0")
        content.pause()
        idle(1.0)
        content.startOrResumeDownload()
        until(states, "Finished")
        val paused = states.indexOfFirst { it.startsWith("paused") }
        assertEquals(listOf("Initializing", "progress 10.0", "progress 20.0", "progress 30.0"), states.take(4))
        // Pausing keeps the percentage: after 'progress 30.0' the paused line must be 'paused
        // 30.0'.
        assertEquals(states[paused - 1].replace("progress", "paused"), states[paused])
        assertEquals(states[paused - 1], states[paused + 1]) // resumed where it stopped
        assertEquals(listOf("progress 90.0", "Finished"), states.takeLast(2)) // 100 % and done come in one step
        assertEquals(listOf(source.uniqueId), await { manager.getAll() }.map { it.uniqueId })
        val offline = content.offlineSource as NPOOfflineSourceConfig
        assertTrue(offline.offlineSourceConfig.url.startsWith("file://"))
        content.release()

        val found = afterRestart(source.uniqueId)
        val foundStates = states(found)
        until(foundStates, "Finished")
        assertEquals(source.title, found.originalSource.title)
        assertEquals(offline.offlineSourceConfig.url, (found.offlineSource as NPOOfflineSourceConfig).offlineSourceConfig.url)

        found.delete()
        idle(0.5)
        // Right after delete, the last reported state is Deleting.
        assertEquals("Deleting", foundStates.last())
        assertEquals(listOf<NPOOfflineContent>(), await { manager.getAll() })
        // Nothing is left in the offline folder once the download is deleted.
        assertEquals(listOf<String>(), File(NPOPlayerLibrary.applicationContext.filesDir, "offline").list()!!.toList())
    }

    @Test
    fun expiredOfflineLicenceIsRenewed() {
        val source = sourceConfig(catchUp)
        downloaded(source).release()
        // Two days later: the licence the download got has expired.
        val state = File(NPOPlayerLibrary.applicationContext.filesDir, "offline").walk().first { it.name.startsWith("offline-state") }
        // Only licenseExpiresAt changes, set one second in the past; the other fields stay.
        state.writeText(JSONObject(state.readText()).put("licenseExpiresAt", System.currentTimeMillis() - 1000).toString())

        val content = afterRestart(source.uniqueId)
        val states = states(content)
        until(states, "Finished")
        // With the licence expired, Finished comes without an offline source.
        assertNull(content.offlineSource)
        until(states, "failed DRMLicenseException")
        // Finished must come again after the failure, once the licence has been renewed.
        until(states.drop(states.indexOf("failed DRMLicenseException")), "Finished")
        assertTrue(content.offlineSource != null)
        // The renewed expiry is written back to the same state file.
        assertTrue(JSONObject(state.readText()).getLong("licenseExpiresAt") > System.currentTimeMillis())
        content.delete()
    }

    @Test
    fun failedDownloadIsReportedWithItsCode() {
        val source = sourceConfig(catchUp)
        // Same as the source but for its id and a stream URL the download is expected to fail on.
        val missing = object : NPOSourceConfig by source {
            override val uniqueId = "missing-stream"
            override val streamUrl = server.url("streamlink.url") + "streams/missing.mpd"
        }
        val content = await { manager.create(missing) }
        var failure: NPODownloadState.Failed? = null
        @Suppress("OPT_IN_USAGE")
        GlobalScope.launch(Dispatchers.Main) { content.downloadState.collect { if (it is NPODownloadState.Failed) failure = it } }
        eventually { idle(0.2); failure != null }
        val reason = failure!!.reason as NPOOfflineContentException.DownloadError
        assertEquals(NPOOfflineErrorCode.DownloadFailed, reason.errorCode)
        // A failed download leaves no offline source.
        assertNull(content.offlineSource)
        content.delete()
    }
}
