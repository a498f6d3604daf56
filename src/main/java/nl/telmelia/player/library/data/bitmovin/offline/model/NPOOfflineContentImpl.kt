/*
 * Wraps one Bitmovin OfflineContentManager per source and turns its listener callbacks into a
 * StateFlow of NPODownloadState. The companion builds instances, and construction asks the manager
 * for its options. onOptionsAvailable stores those options in latestOfflineOptions and dispatches
 * on the state derived from them; the Initializing state starts the download.
 * startOrResumeDownload and delete act only on the stored options, so they need at least one
 * options callback to have arrived first. Callbacks also read the current flow value back through
 * getCurrentProgressIfAvailable, so progress survives moves between states.
 */
package nl.telmelia.player.library.data.bitmovin.offline.model

import android.content.Context

import com.bitmovin.player.api.deficiency.ErrorEvent
import com.bitmovin.player.api.deficiency.OfflineErrorCode
import com.bitmovin.player.api.deficiency.exception.DrmLicenseKeyExpiredException
import com.bitmovin.player.api.deficiency.exception.NoConnectionException
import com.bitmovin.player.api.offline.OfflineContentManager
import com.bitmovin.player.api.offline.OfflineContentManagerListener
import com.bitmovin.player.api.offline.options.OfflineContentOptions
import com.bitmovin.player.api.offline.options.OfflineOptionEntryAction
import com.bitmovin.player.api.source.SourceConfig

import java.io.File
import java.io.IOException

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

import nl.telmelia.player.library.data.extensions.allNotReadyOrInProgressOptions
import nl.telmelia.player.library.data.extensions.allOptions
import nl.telmelia.player.library.data.extensions.getDownloadState
import nl.telmelia.player.library.data.extensions.isAnyDeleting
import nl.telmelia.player.library.data.extensions.isDownloaded
import nl.telmelia.player.library.data.extensions.writeSourceToFile
import nl.telmelia.player.library.data.offline.model.NPOOfflineSourceConfig
import nl.telmelia.player.library.domain.exception.NPOOfflineContentException
import nl.telmelia.player.library.domain.exception.NPOOfflineErrorCode
import nl.telmelia.player.library.domain.offline.models.NPODownloadState
import nl.telmelia.player.library.domain.offline.models.NPOOfflineContent
import nl.telmelia.player.library.domain.player.model.NPOSourceConfig
import nl.telmelia.player.library.library.R
import nl.telmelia.player.library.presentation.extension.createSourceConfig

/**
 * The constructor is private, so instances come only from the companion functions. The context is
 * not kept as a property; it is used only while the properties are initialized.
 */
class NPOOfflineContentImpl private constructor(
    private val npoSourceConfig: NPOSourceConfig,
    private val npoSourceConfigLocation: File,
    context: Context
) : NPOOfflineContent, OfflineContentManagerListener {

    companion object {
        /**
         * Writes the source config into npoSourceConfigLocation before constructing. The result of
         * the write is discarded by let, so construction always follows the write call.
         */
        suspend fun createNPOOfflineContent(
            npoSourceConfig: NPOSourceConfig,
            npoSourceConfigLocation: File,
            context: Context
        ): NPOOfflineContent {
            return npoSourceConfigLocation.writeSourceToFile(
                npoSourceConfig
            ).let {
                NPOOfflineContentImpl(
                    npoSourceConfig,
                    npoSourceConfigLocation,
                    context
                )
            }
        }

        /**
         * Unlike createNPOOfflineContent, this does not write the config file; only the
         * constructor runs.
         */
        fun loadNPOOfflineContent(
            npoSourceConfig: NPOSourceConfig,
            npoSourceConfigLocation: File,
            context: Context
        ): NPOOfflineContent = NPOOfflineContentImpl(
            npoSourceConfig,
            npoSourceConfigLocation,
            context
        )
    }

    /**
     * Starts as Initializing. Only this class writes to it; callers see it read-only through
     * downloadState.
     */
    private val mutableDownloadState: MutableStateFlow<NPODownloadState> =
        MutableStateFlow(NPODownloadState.Initializing)
    override val downloadState: StateFlow<NPODownloadState>
        get() = mutableDownloadState

    override val uniqueId: String
        get() = npoSourceConfig.uniqueId

    /**
     * Downloads go into the directory that contains the config file. A location without a parent
     * makes construction throw CannotCreateFile. Passing this as the listener routes every manager
     * callback to the overrides below.
     */
    private val bitmovinOfflineContentManager = OfflineContentManager.getOfflineContentManager(
        sourceConfig = npoSourceConfig.createSourceConfig(),
        destinationDirectoryPath = npoSourceConfigLocation.parent ?: throw NPOOfflineContentException.CannotCreateFile,
        sourceTag = npoSourceConfig.uniqueId,
        listener = this,
        context = context
    )

    private val drmLicenseExceptionMessage: String = context.getString(R.string.npo_player_drm_licence_exception)
    private val ioExceptionMessage: String = context.getString(R.string.npo_player_io_exception_message)

    /**
     * Requests the options so that onOptionsAvailable can fill latestOfflineOptions. Property
     * initializers run in declaration order, so the manager already exists here.
     */
    init {
        bitmovinOfflineContentManager.getOptions()
    }

    override val originalSource: NPOSourceConfig
        get() = npoSourceConfig

    /**
     * Returns the stored source wrapped with the manager's offline config when one exists.
     * Otherwise it requests the options as a side effect and returns null.
     */
    override val offlineSource: NPOSourceConfig?
        get() {
            return try {
                bitmovinOfflineContentManager.offlineSourceConfig?.let {
                    NPOOfflineSourceConfig(npoSourceConfig, it)
                } ?: bitmovinOfflineContentManager.getOptions().let { null }
            } catch (e: DrmLicenseKeyExpiredException) {
                // An expired licence triggers a renewal attempt, and a missing connection is
                // swallowed. Either way the getter reports Failed with a DRM exception and returns
                // null.
                try {
                    bitmovinOfflineContentManager.renewOfflineLicense()
                } catch (ignored: NoConnectionException) {
                }
                mutableDownloadState.tryEmit(
                    NPODownloadState.Failed(NPOOfflineContentException.DRMLicenseException(drmLicenseExceptionMessage, e))
                )
                null
            }
        }

    /**
     * Stays null until the first onOptionsAvailable call, and may be set back to null if a
     * callback delivers no options.
     */
    private var latestOfflineOptions: OfflineContentOptions? = null

    /**
     * Publishes Deleting immediately. If options are known and no entry is already deleting, every
     * entry is marked Delete and processed, which avoids reissuing a delete that is already
     * running.
     */
    override fun delete() {
        mutableDownloadState.value = NPODownloadState.Deleting
        latestOfflineOptions?.let { offlineOptions ->
            offlineOptions.allOptions().let { offlineOptionEntries ->
                if (offlineOptionEntries.isAnyDeleting().not()) {
                    offlineOptionEntries.forEach { offlineOptionEntry ->
                        offlineOptionEntry.action = OfflineOptionEntryAction.Delete
                    }
                    bitmovinOfflineContentManager.process(offlineOptions)
                }
            }
        }
        // Deletion then removes all manager content and releases the manager. It finally deletes
        // the config file's parent directory, which is also the download destination, so the
        // instance is not usable afterwards.
        bitmovinOfflineContentManager.deleteAll()
        release()
        npoSourceConfigLocation.parentFile?.deleteRecursively()
    }

    override fun release() {
        bitmovinOfflineContentManager.release()
    }

    /**
     * Only entries that are not ready or still in progress are switched to Download. An
     * IOException from process is reported as Failed rather than thrown.
     */
    override fun startOrResumeDownload() {
        latestOfflineOptions?.let { offlineOptions ->
            offlineOptions.allNotReadyOrInProgressOptions().let { offlineOptionEntries ->
                if (offlineOptionEntries.isEmpty().not()) {
                    offlineOptionEntries.forEach { offlineOptionEntry ->
                        offlineOptionEntry.action = OfflineOptionEntryAction.Download
                    }
                    try {
                        bitmovinOfflineContentManager.process(offlineOptions)
                    } catch (e: IOException) {
                        mutableDownloadState.tryEmit(NPODownloadState.Failed(NPOOfflineContentException.IOException(ioExceptionMessage, e)))
                    }
                }
            }
        } ?: kotlin.run { bitmovinOfflineContentManager.getOptions() }
    }

    /**
     * The manager's suspended callback, onSuspended, is what publishes Paused.
     */
    override fun pause() {
        bitmovinOfflineContentManager.suspend()
    }

    /**
     * Emits Finished only when isDownloaded holds for all entries. Otherwise, or with null
     * options, nothing is emitted.
     */
    override fun onCompleted(sourceConfig: SourceConfig, offlineContentOptions: OfflineContentOptions?) {
        offlineContentOptions?.let { offlineOptions ->
            offlineOptions.allOptions().let { offlineOptionEntries ->
                if (offlineOptionEntries.isDownloaded()) {
                    mutableDownloadState.tryEmit(NPODownloadState.Finished)
                }
            }
        }
    }

    override fun onError(sourceConfig: SourceConfig?, errorEvent: ErrorEvent?) {
        // Running out of storage suspends the download before the failure is published.
        if (errorEvent?.code == OfflineErrorCode.InsufficientStorage) {
            pause()
        }
        // Every field is null-safe because onOptionsAvailable calls this with a null event. In
        // that case message, code and data are null and fromValue receives null.
        mutableDownloadState.tryEmit(
            NPODownloadState.Failed(
                NPOOfflineContentException.DownloadError(
                    message = errorEvent
                        ?.message,
                    code = errorEvent
                        ?.code
                        ?.value,
                    data = errorEvent
                        ?.data,
                    errorCode = NPOOfflineErrorCode.fromValue(
                        errorEvent
                            ?.code
                            ?.value
                    )
                )
            )
        )
    }

    override fun onProgress(sourceConfig: SourceConfig, progress: Float) {
        // The derived state uses the larger of the reported progress and the flow's progress. For
        // example, with the flow at Finished (100F) and a report of 0F, the state is derived at
        // 100.
        val currentState = latestOfflineOptions?.allOptions()
            ?.getDownloadState(
                currentPercentage = maxOf(
                    a = progress,
                    b = getCurrentProgressIfAvailable()
                )
            )
        // A 0 report against a Finished derived state is dropped so it does not overwrite
        // completion. Otherwise the raw reported progress is emitted, not the larger value.
        if (currentState == NPODownloadState.Finished && progress == 0F) {
            return
        } else {
            mutableDownloadState.tryEmit(
                NPODownloadState.InProgress(
                    progress = progress
                )
            )
        }
    }

    /**
     * The options are stored even when null, replacing earlier ones.
     */
    override fun onOptionsAvailable(sourceConfig: SourceConfig, offlineContentOptions: OfflineContentOptions?) {
        latestOfflineOptions = offlineContentOptions
        offlineContentOptions?.let { offlineOptions ->
            val currentState = offlineOptions.allOptions().getDownloadState(getCurrentProgressIfAvailable())

            // A derived Deleting state skips dispatch, so a deletion in progress does not restart
            // or re-report the download.
            if (currentState != NPODownloadState.Deleting) {
                when (currentState) {
                    is NPODownloadState.Paused -> onSuspended(sourceConfig)
                    is NPODownloadState.Failed -> onError(sourceConfig, null)
                    NPODownloadState.Finished -> onCompleted(sourceConfig, offlineContentOptions)
                    is NPODownloadState.InProgress -> onProgress(sourceConfig, getCurrentProgressIfAvailable())
                    NPODownloadState.Initializing -> {
                        startOrResumeDownload()
                    }
                    else -> { /* do nothing */
                    }
                }
            }
        }
    }

    override fun onDrmLicenseUpdated(sourceConfig: SourceConfig) {
        bitmovinOfflineContentManager.getOptions()
    }

    override fun onSuspended(sourceConfig: SourceConfig) {
        // Keeps the progress of an InProgress state, for example InProgress(42F) becomes
        // Paused(42F). Any other prior state pauses at 0.
        mutableDownloadState.tryEmit(
            NPODownloadState.Paused(
                progress = (mutableDownloadState.value as? NPODownloadState.InProgress)?.progress ?: 0F
            )
        )
    }

    override fun onResumed(sourceConfig: SourceConfig) {
        // The mirror of onSuspended: Paused(42F) resumes as InProgress(42F), and anything else
        // resumes at 0.
        mutableDownloadState.tryEmit(
            NPODownloadState.InProgress(
                progress = (mutableDownloadState.value as? NPODownloadState.Paused)?.progress ?: 0F
            )
        )
    }

    /**
     * Finished counts as 100. Initializing, Deleting, Failed and any other state count as 0.
     */
    private fun getCurrentProgressIfAvailable(): Float {
        return when (val state = downloadState.value) {
            is NPODownloadState.InProgress -> state.progress
            is NPODownloadState.Paused -> state.progress
            is NPODownloadState.Finished -> 100F
            else -> 0F
        }
    }
}
