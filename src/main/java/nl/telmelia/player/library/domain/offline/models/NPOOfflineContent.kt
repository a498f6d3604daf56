package nl.telmelia.player.library.domain.offline.models

import com.bitmovin.player.api.deficiency.exception.IllegalOperationException
import com.bitmovin.player.api.deficiency.exception.NoConnectionException
import java.io.IOException
import kotlinx.coroutines.flow.StateFlow
import nl.telmelia.player.library.domain.player.model.NPOSourceConfig

/**
 * One downloadable item; observe downloadState for progress and call release once the download is
 * done or cancelled.
 */
interface NPOOfflineContent {
    /**
     * A unique id for the offline content.
     */
    val uniqueId: String

    /**
     * Observable download state changes.
     */
    val downloadState: StateFlow<NPODownloadState>

    /**
     * The source config for the downloaded content.
     *
     * @exception IOException is thrown when file cannot be read.
     */
    @get:Throws(IOException::class)
    val offlineSource: NPOSourceConfig?

    /**
     * Original source config used to create downloaded file.
     */
    val originalSource: NPOSourceConfig

    /**
     * Start or resume downloading the file.
     */
    fun startOrResumeDownload()

    /**
     * Pause the current downloading process.
     */
    fun pause()

    /**
     * Delete the offline content entirely.
     *
     * @exception NoConnectionException in case there is no valid internet availability, whether it be via Wi-Fi or via cellular network.
     * @exception IllegalOperationException in case the track selection is not enabled. This can occur if tracks are not available during the time of Active Data Source initialization. You may wait for Event.SourceLoaded to proceed with further configuration.
     */
    @Throws(IllegalOperationException::class, NoConnectionException::class)
    fun delete()

    /**
     * Release the connectivity observers when download is done or canceled.
     */
    fun release()
}
