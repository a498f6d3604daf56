package nl.telmelia.player.library.data.extensions

import android.util.Base64
import com.bitmovin.player.api.offline.options.OfflineContentOptions
import com.bitmovin.player.api.offline.options.OfflineOptionEntry
import com.bitmovin.player.api.offline.options.OfflineOptionEntryState
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import nl.telmelia.player.library.data.offline.extensions.mkDirsIfNeeded
import nl.telmelia.player.library.data.offline.model.OnDiskSourceConfig
import nl.telmelia.player.library.domain.exception.NPOOfflineContentException
import nl.telmelia.player.library.domain.offline.models.NPODownloadState
import nl.telmelia.player.library.domain.player.model.NPOSourceConfig

/**
 * NO_WRAP keeps a long id on one line and NO_PADDING drops '=', so a name holds only letters,
 * digits, '-' and '_'.
 */
private const val PATH_NAME_FLAGS = Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING

/**
 * URL-safe Base64 without padding, so any unique id becomes a valid file name.
 */
internal fun String.encodeToPathName(): String =
    Base64.encodeToString(toByteArray(Charsets.UTF_8), PATH_NAME_FLAGS)

/**
 * Inverse of [encodeToPathName]; null for a name that is not Base64.
 */
internal fun decodeOrNull(name: String): String? =
    try {
        // This needs URL_SAFE, as in encoding, because names hold '-' and '_'.
        String(Base64.decode(name, PATH_NAME_FLAGS), Charsets.UTF_8)
    } catch (e: IllegalArgumentException) {
        // Base64.decode throws IllegalArgumentException on bad input, such as a name that
        // encodeToPathName did not make.
        null
    }

/**
 * Reads the JSON that [writeSourceToFile] wrote.
 */
internal suspend fun readSourceFromFile(file: File): NPOSourceConfig = withContext(Dispatchers.IO) {
    // The decoded OnDiskSourceConfig is returned as the NPOSourceConfig. A missing file or
    // malformed JSON throws instead of returning.
    Json.decodeFromString<OnDiskSourceConfig>(file.readText())
}

/**
 * Stores the source config as JSON of [OnDiskSourceConfig], creating the parent folder if needed.
 */
internal suspend fun File.writeSourceToFile(npoSourceConfig: NPOSourceConfig) = withContext(Dispatchers.IO) {
    // A file with no parent skips folder creation.
    parentFile?.mkDirsIfNeeded()
    // This replaces any earlier file whole.
    writeText(Json.encodeToString(OnDiskSourceConfig(npoSourceConfig)))
}

/**
 * Video, audio and text entries in one list, in that order; it is empty if the content has no
 * options.
 */
internal fun OfflineContentOptions.allOptions(): List<OfflineOptionEntry> =
    videoOptions + audioOptions + textOptions

/**
 * Every entry that is neither downloaded nor being deleted, so a download can be started or resumed.
 */
internal fun OfflineContentOptions.allNotReadyOrInProgressOptions(): List<OfflineOptionEntry> =
    allOptions().filter { it.state != OfflineOptionEntryState.Downloaded && it.state != OfflineOptionEntryState.Deleting }

internal fun List<OfflineOptionEntry>.isAnyDeleting(): Boolean =
    any { it.state == OfflineOptionEntryState.Deleting }

/**
 * An empty list is not downloaded, so content with no options never counts as finished.
 */
internal fun List<OfflineOptionEntry>.isDownloaded(): Boolean =
    isNotEmpty() && all { it.state == OfflineOptionEntryState.Downloaded }

/**
 * Deleting wins over everything else, then a finished download; entries still downloading make it
 * in progress before a failed or suspended entry counts.
 */
internal fun List<OfflineOptionEntry>.getDownloadState(currentPercentage: Float): NPODownloadState =
    when {
        // Order matters here: one Deleting entry among Downloaded ones gives Deleting, not
        // Finished.
        isAnyDeleting() -> NPODownloadState.Deleting
        isDownloaded() -> NPODownloadState.Finished
        // For example, [Downloaded, Downloading, Failed] gives InProgress; Failed shows only once
        // nothing is downloading.
        any { it.state == OfflineOptionEntryState.Downloading } -> NPODownloadState.InProgress(currentPercentage)
        any { it.state == OfflineOptionEntryState.Failed } -> NPODownloadState.Failed(NPOOfflineContentException.DownloadError())
        // Suspended counts only when nothing is downloading or failed. A list with none of these
        // states, the empty list included, ends as Initializing.
        any { it.state == OfflineOptionEntryState.Suspended } -> NPODownloadState.Paused(currentPercentage)
        else -> NPODownloadState.Initializing
    }
