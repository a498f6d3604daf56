// Stand-in for the video player SDK's offline downloader (not the real SDK): the
// OfflineContentManager, its listener and the offline source config. All callbacks arrive on the
// main thread.
// - getOptions calls back onOptionsAvailable with the options (see OfflineOptions.kt).
// - process: entries marked Download go Downloading; the source URL is fetched once and kept as
//   the offline copy, then progress runs from 0 to 100 % over about 2 s (onProgress) and the
//   entries end Downloaded (onCompleted). A failed fetch marks them Failed and calls onError
//   (DownloadFailed), too little free space gives InsufficientStorage. Entries marked Delete go
//   Deleting, their files are removed and they end NotDownloaded (onCompleted).
// - suspend / resume pause and resume a running download (onSuspended / onResumed).
// - The state is kept on disk in the given directory (offline-state-<hash>.json), so a new
//   manager for the same directory and tag sees Downloaded entries again after a restart; a
//   download cut off by a restart comes back Suspended.
// - A source with a DRM config gets an offline licence on completion that expires after 48 h
//   (licenseExpiresAt in the state file); offlineSourceConfig then throws
//   DrmLicenseKeyExpiredException, and renewOfflineLicense (NoConnectionException without a
//   network) extends it and calls onDrmLicenseUpdated. No licence server is contacted.
package com.bitmovin.player.api.offline

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import com.bitmovin.player.api.deficiency.ErrorEvent
import com.bitmovin.player.api.deficiency.OfflineErrorCode
import com.bitmovin.player.api.deficiency.exception.DrmLicenseKeyExpiredException
import com.bitmovin.player.api.deficiency.exception.NoConnectionException
import com.bitmovin.player.api.offline.options.OfflineContentOptions
import com.bitmovin.player.api.offline.options.OfflineOptionEntry
import com.bitmovin.player.api.offline.options.OfflineOptionEntryAction
import com.bitmovin.player.api.offline.options.OfflineOptionEntryState
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceReader
import com.bitmovin.player.api.source.SourceType
import com.bitmovin.player.offline.service.BitmovinDownloadService
import java.io.File
import java.io.IOException
import java.security.MessageDigest
import org.json.JSONObject

interface OfflineContentManagerListener {
    fun onCompleted(sourceConfig: SourceConfig, offlineContentOptions: OfflineContentOptions?)
    fun onError(sourceConfig: SourceConfig?, errorEvent: ErrorEvent?)
    fun onProgress(sourceConfig: SourceConfig, progress: Float)
    fun onOptionsAvailable(sourceConfig: SourceConfig, offlineContentOptions: OfflineContentOptions?)
    fun onDrmLicenseUpdated(sourceConfig: SourceConfig)
    fun onSuspended(sourceConfig: SourceConfig)
    fun onResumed(sourceConfig: SourceConfig)
}

/** A source config that plays the downloaded copy. */
class OfflineSourceConfig(url: String, type: SourceType) : SourceConfig(url, type), Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OfflineSourceConfig> = object : Parcelable.Creator<OfflineSourceConfig> {
            override fun createFromParcel(parcel: Parcel) = readFrom(parcel) { url, type -> OfflineSourceConfig(url, type) }
            override fun newArray(size: Int) = arrayOfNulls<OfflineSourceConfig>(size)
        }
    }
}

internal class OfflineErrorEvent(
    override val code: OfflineErrorCode,
    override val message: String?,
    override val data: Any? = null,
) : ErrorEvent

class OfflineContentManager private constructor(
    private val sourceConfig: SourceConfig,
    private val directory: File,
    sourceTag: String,
    private val listener: OfflineContentManagerListener,
    context: Context,
) {
    private val context = context.applicationContext ?: context
    private val handler = Handler(Looper.getMainLooper())
    private val key = sha1(sourceTag).take(16)
    private val stateFile = File(directory, "offline-state-$key.json")
    private val contentDirectory = File(directory, "offline-content-$key")

    private val video = OfflineOptionEntry("video", OfflineOptionEntryState.NotDownloaded)
    private val audio = OfflineOptionEntry("audio", OfflineOptionEntryState.NotDownloaded)
    private val texts = sourceConfig.subtitleTracks.map { OfflineOptionEntry("text-${it.id}", OfflineOptionEntryState.NotDownloaded) }
    private val thumbnail = sourceConfig.thumbnailTrack?.let { OfflineOptionEntry("thumbnail", OfflineOptionEntryState.NotDownloaded) }
    private val options = OfflineContentOptions(listOf(video), listOf(audio), texts, thumbnail)
    private val entries = listOfNotNull(video, audio, thumbnail) + texts

    private var progress = 0f
    private var licenseExpiresAt: Long? = null
    private var offlineCopy: File? = null
    private var downloading = false
    private var released = false
    private val tick = Runnable { onDownloadTick() }

    init {
        readState()
    }

    val offlineSourceConfig: OfflineSourceConfig?
        @Throws(DrmLicenseKeyExpiredException::class)
        get() {
            val copy = offlineCopy?.takeIf { it.exists() } ?: return null
            if (entries.any { it.state != OfflineOptionEntryState.Downloaded }) return null
            val expiry = licenseExpiresAt
            if (sourceConfig.drmConfig != null && expiry != null && expiry <= System.currentTimeMillis()) {
                throw DrmLicenseKeyExpiredException("The offline DRM licence expired at $expiry")
            }
            return OfflineSourceConfig("file://${copy.absolutePath}", sourceConfig.type).also { sourceConfig.copyDetailsTo(it) }
        }

    /**
     * Options here come from the source config alone: no manifest is fetched, and this path never
     * calls onError. The SDK reads the manifest to list the tracks it offers.
     */
    fun getOptions() {
        post { listener.onOptionsAvailable(sourceConfig, options) }
    }

    @Throws(IOException::class)
    fun process(options: OfflineContentOptions) {
        if (released) return
        if (!directory.isDirectory && !directory.mkdirs()) throw IOException("Cannot create $directory")
        var download = false
        var resume = false
        var delete = false
        val requested = with(options) { videoOptions + audioOptions + textOptions + listOfNotNull(thumbnailOption) }
        for (requestedEntry in requested) {
            val entry = entries.firstOrNull { it.id == requestedEntry.id } ?: continue
            when (requestedEntry.action) {
                OfflineOptionEntryAction.Download -> when (entry.state) {
                    OfflineOptionEntryState.NotDownloaded, OfflineOptionEntryState.Failed -> {
                        entry.state = OfflineOptionEntryState.Downloading
                        download = true
                    }
                    OfflineOptionEntryState.Suspended -> {
                        entry.state = OfflineOptionEntryState.Downloading
                        download = true
                        resume = true
                    }
                    else -> Unit
                }
                OfflineOptionEntryAction.Delete -> if (entry.state != OfflineOptionEntryState.NotDownloaded) {
                    entry.state = OfflineOptionEntryState.Deleting
                    delete = true
                }
                null -> Unit
            }
            requestedEntry.action = null
            entry.action = null
        }
        writeState()
        if (delete) {
            if (entries.none { it.state == OfflineOptionEntryState.Downloading }) stopDownloading()
            handler.postDelayed({ finishDeleting() }, TICK_MS)
        }
        if (download) {
            if (resume) post { listener.onResumed(sourceConfig) }
            startDownloading()
        }
    }

    fun suspend() {
        if (released || !downloading) return
        stopDownloading()
        entries.filter { it.state == OfflineOptionEntryState.Downloading }.forEach { it.state = OfflineOptionEntryState.Suspended }
        writeState()
        post { listener.onSuspended(sourceConfig) }
    }

    fun resume() {
        if (released) return
        val suspended = entries.filter { it.state == OfflineOptionEntryState.Suspended }
        if (suspended.isEmpty()) return
        suspended.forEach { it.state = OfflineOptionEntryState.Downloading }
        writeState()
        post { listener.onResumed(sourceConfig) }
        startDownloading()
    }

    fun deleteAll() {
        stopDownloading()
        contentDirectory.deleteRecursively()
        stateFile.delete()
        entries.forEach { it.state = OfflineOptionEntryState.NotDownloaded }
        progress = 0f
        licenseExpiresAt = null
        offlineCopy = null
        post { listener.onCompleted(sourceConfig, options) }
    }

    fun release() {
        released = true
        stopDownloading()
        handler.removeCallbacksAndMessages(null)
    }

    @Throws(NoConnectionException::class)
    fun renewOfflineLicense() {
        if (!isConnected()) throw NoConnectionException("No network connection to renew the offline licence")
        post {
            if (sourceConfig.drmConfig != null && offlineCopy != null) {
                licenseExpiresAt = System.currentTimeMillis() + LICENSE_DURATION_MS
                writeState()
            }
            listener.onDrmLicenseUpdated(sourceConfig)
        }
    }

    // ---- downloading -------------------------------------------------------------------------

    private fun startDownloading() {
        if (downloading) return
        if (directory.usableSpace in 0 until MIN_FREE_BYTES) {
            failDownload(OfflineErrorCode.InsufficientStorage, "Not enough free space in $directory")
            return
        }
        downloading = true
        startService()
        val copy = offlineCopy?.takeIf { it.exists() }
        if (copy != null) {
            handler.postDelayed(tick, TICK_MS)
            return
        }
        SourceReader.background {
            val result = SourceReader.fetch(sourceConfig.url)
            post {
                if (!downloading) return@post
                when (result) {
                    is SourceReader.Result.Failed -> failDownload(OfflineErrorCode.DownloadFailed, result.message, result.data)
                    is SourceReader.Result.Fetched -> try {
                        contentDirectory.mkdirs()
                        val extension = sourceConfig.url.substringBefore('?').substringAfterLast('/').substringAfterLast('.', "bin")
                        // The copy holds only the bytes found at the source URL. For a DASH or HLS
                        // source, that is the manifest alone, and its segment links still point to
                        // the network. The SDK instead stores the media of the chosen tracks.
                        offlineCopy = File(contentDirectory, "source.$extension").apply { writeBytes(result.bytes) }
                        writeState()
                        handler.postDelayed(tick, TICK_MS)
                    } catch (e: IOException) {
                        failDownload(OfflineErrorCode.FileAccessDenied, "Cannot write to $contentDirectory", e)
                    }
                }
            }
        }
    }

    private fun onDownloadTick() {
        if (!downloading || released) return
        // Progress follows this timer alone, at ten points a tick, whatever the size of the
        // fetched copy, and it picks up from the saved value after a resume or restart. The SDK's
        // progress tracks the media actually downloaded.
        progress = minOf(100f, progress + PROGRESS_STEP)
        listener.onProgress(sourceConfig, progress)
        if (progress < 100f) {
            writeState()
            handler.postDelayed(tick, TICK_MS)
            return
        }
        stopDownloading()
        entries.filter { it.state == OfflineOptionEntryState.Downloading }.forEach { it.state = OfflineOptionEntryState.Downloaded }
        if (sourceConfig.drmConfig != null) licenseExpiresAt = System.currentTimeMillis() + LICENSE_DURATION_MS
        writeState()
        listener.onCompleted(sourceConfig, options)
    }

    private fun stopDownloading() {
        if (!downloading) return
        downloading = false
        handler.removeCallbacks(tick)
        stopService()
    }

    private fun failDownload(code: OfflineErrorCode, message: String, data: Any? = null) {
        stopDownloading()
        entries.filter { it.state == OfflineOptionEntryState.Downloading }.forEach { it.state = OfflineOptionEntryState.Failed }
        writeState()
        post { listener.onError(sourceConfig, OfflineErrorEvent(code, message, data)) }
    }

    private fun finishDeleting() {
        if (released) return
        entries.filter { it.state == OfflineOptionEntryState.Deleting }.forEach { it.state = OfflineOptionEntryState.NotDownloaded }
        if (entries.none { it.state == OfflineOptionEntryState.Downloaded || it.state == OfflineOptionEntryState.Downloading }) {
            contentDirectory.deleteRecursively()
            offlineCopy = null
            progress = 0f
            licenseExpiresAt = null
        }
        writeState()
        listener.onCompleted(sourceConfig, options)
    }

    // ---- state on disk -----------------------------------------------------------------------

    private fun readState() {
        val json = try {
            if (stateFile.isFile) JSONObject(stateFile.readText()) else return
        } catch (e: Exception) {
            return
        }
        val states = json.optJSONObject("entries")
        entries.forEach { entry ->
            val saved = states?.optString(entry.id)?.let { name -> OfflineOptionEntryState.values().firstOrNull { it.name == name } }
            entry.state = when (saved) {
                null -> OfflineOptionEntryState.NotDownloaded
                // A download or deletion cut off by a restart is taken up as suspended / finished.
                OfflineOptionEntryState.Downloading -> OfflineOptionEntryState.Suspended
                OfflineOptionEntryState.Deleting -> OfflineOptionEntryState.NotDownloaded
                else -> saved
            }
        }
        progress = json.optDouble("progress", 0.0).toFloat()
        licenseExpiresAt = if (json.has("licenseExpiresAt")) json.getLong("licenseExpiresAt") else null
        offlineCopy = json.optString("offlineCopy").takeIf { it.isNotEmpty() }?.let(::File)
    }

    private fun writeState() {
        if (released) return
        val json = JSONObject()
            .put("sourceUrl", sourceConfig.url)
            .put("entries", JSONObject().also { states -> entries.forEach { states.put(it.id, it.state.name) } })
            .put("progress", progress.toDouble())
        licenseExpiresAt?.let { json.put("licenseExpiresAt", it) }
        offlineCopy?.let { json.put("offlineCopy", it.absolutePath) }
        try {
            directory.mkdirs()
            stateFile.writeText(json.toString(2))
        } catch (e: IOException) {
            // the state stays in memory; the next write tries again
        }
    }

    // ---- helpers -----------------------------------------------------------------------------

    private fun post(block: () -> Unit) {
        handler.post { if (!released) block() }
    }

    @Suppress("DEPRECATION")
    private fun isConnected(): Boolean {
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        return connectivity.activeNetworkInfo?.isConnected == true
    }

    private fun startService() {
        val service = downloadServiceClass ?: return
        try {
            context.startService(Intent(context, service))
        } catch (e: RuntimeException) {
            // a service that may not start now is not needed by the stand-in
        }
    }

    private fun stopService() {
        val service = downloadServiceClass ?: return
        try {
            context.stopService(Intent(context, service))
        } catch (e: RuntimeException) {
        }
    }

    companion object {
        private const val TICK_MS = 200L
        private const val PROGRESS_STEP = 10f
        private const val MIN_FREE_BYTES = 1024L * 1024L
        private const val LICENSE_DURATION_MS = 48L * 60 * 60 * 1000

        @Volatile
        private var downloadServiceClass: Class<out BitmovinDownloadService>? = null

        @JvmStatic
        fun getOfflineContentManager(
            sourceConfig: SourceConfig,
            destinationDirectoryPath: String,
            sourceTag: String,
            listener: OfflineContentManagerListener,
            context: Context,
        ): OfflineContentManager =
            OfflineContentManager(sourceConfig, File(destinationDirectoryPath), sourceTag, listener, context)

        @JvmStatic
        fun setDownloadServiceClass(downloadServiceClass: Class<out BitmovinDownloadService>) {
            this.downloadServiceClass = downloadServiceClass
        }

        private fun sha1(text: String): String =
            MessageDigest.getInstance("SHA-1").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
    }
}
