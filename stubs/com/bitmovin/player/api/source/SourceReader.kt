// Stand-in for the video player SDK's source loading (not the real SDK): how the stand-in reads a
// source. It fetches the source URL (HTTP(S) or file) and maps failures to source error codes:
// an HTTP error status to HttpStatusCode, an unknown host or refused connection to
// ConnectionFailed, a timeout to ConnectionTimeout, a refused clear-text connection to
// ClearTextConnection, other I/O failures to Io, anything else to General. From a manifest it
// reads only whether the stream is live and how long it is; it decodes nothing.
package com.bitmovin.player.api.source

import com.bitmovin.player.api.deficiency.SourceErrorCode
import java.io.IOException
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.NoRouteToHostException
import java.net.SocketTimeoutException
import java.net.URL
import java.net.UnknownHostException
import java.net.UnknownServiceException
import java.util.concurrent.Executors

internal object SourceReader {
    private const val TIMEOUT_MS = 10_000
    private const val MAX_BYTES = 2 * 1024 * 1024

    /** A VOD source whose manifest does not say how long it is plays for this long (30 min). */
    const val DEFAULT_VOD_DURATION = 30 * 60.0

    private val executor = Executors.newCachedThreadPool { runnable ->
        Thread(runnable, "stand-in-source-reader").apply { isDaemon = true }
    }

    sealed class Result {
        class Fetched(val bytes: ByteArray) : Result()
        class Failed(val code: SourceErrorCode, val message: String, val data: Any?) : Result()
    }

    /** What a manifest says: `live` is null when it does not say. */
    class ManifestInfo(val live: Boolean?, val durationSeconds: Double?)

    /** Runs [block] on a background thread. */
    fun background(block: () -> Unit) {
        executor.execute(block)
    }

    /** Fetches [url] on the calling thread. */
    fun fetch(url: String): Result = try {
        val connection = URL(url).openConnection().apply {
            connectTimeout = TIMEOUT_MS
            readTimeout = TIMEOUT_MS
        }
        val status = (connection as? HttpURLConnection)?.responseCode ?: 200
        if (status >= 400) {
            (connection as HttpURLConnection).disconnect()
            Result.Failed(SourceErrorCode.HttpStatusCode, "HTTP status $status for $url", status)
        } else {
            connection.getInputStream().use { input ->
                Result.Fetched(input.readNBytes(MAX_BYTES))
            }
        }
    } catch (e: MalformedURLException) {
        Result.Failed(SourceErrorCode.General, "Malformed source URL $url", e)
    } catch (e: SocketTimeoutException) {
        Result.Failed(SourceErrorCode.ConnectionTimeout, "Timed out reading $url", e)
    } catch (e: UnknownServiceException) {
        Result.Failed(SourceErrorCode.ClearTextConnection, "Clear-text connection refused for $url", e)
    } catch (e: UnknownHostException) {
        Result.Failed(SourceErrorCode.ConnectionFailed, "Unknown host for $url", e)
    } catch (e: ConnectException) {
        Result.Failed(SourceErrorCode.ConnectionFailed, "Connection failed for $url", e)
    } catch (e: NoRouteToHostException) {
        Result.Failed(SourceErrorCode.ConnectionFailed, "No route to host for $url", e)
    } catch (e: IOException) {
        Result.Failed(SourceErrorCode.Io, "I/O error reading $url: ${e.message}", e)
    } catch (e: Exception) {
        Result.Failed(SourceErrorCode.General, "Cannot read $url: ${e.message}", e)
    }

    fun parse(type: SourceType, bytes: ByteArray): ManifestInfo {
        val text = String(bytes, Charsets.UTF_8)
        return when (type) {
            SourceType.Dash -> ManifestInfo(
                live = Regex("""<MPD[^>]*\btype\s*=\s*"dynamic"""").containsMatchIn(text).takeIf { text.contains("<MPD") },
                durationSeconds = Regex("""mediaPresentationDuration\s*=\s*"([^"]+)"""").find(text)
                    ?.groupValues?.get(1)?.let(::isoDurationSeconds),
            )
            SourceType.Hls -> when {
                !text.contains("#EXTINF") -> ManifestInfo(null, null) // a multivariant playlist does not say
                text.contains("#EXT-X-ENDLIST") || text.contains("#EXT-X-PLAYLIST-TYPE:VOD") -> ManifestInfo(
                    live = false,
                    durationSeconds = Regex("""#EXTINF:\s*([0-9.]+)""").findAll(text)
                        .sumOf { it.groupValues[1].toDoubleOrNull() ?: 0.0 },
                )
                else -> ManifestInfo(true, null)
            }
            // The Duration attribute is always read at 10,000,000 ticks per second ("1200000000"
            // gives 120.0); a TimeScale in the manifest, which Smooth Streaming players honour, is
            // ignored here.
            SourceType.Smooth -> ManifestInfo(
                live = if (text.contains("<SmoothStreamingMedia")) Regex("""IsLive\s*=\s*"true"""", RegexOption.IGNORE_CASE).containsMatchIn(text) else null,
                durationSeconds = Regex("""<SmoothStreamingMedia[^>]*\bDuration\s*=\s*"(\d+)"""").find(text)
                    ?.groupValues?.get(1)?.toDoubleOrNull()?.let { it / 10_000_000.0 },
            )
            SourceType.Progressive -> ManifestInfo(false, null)
        }
    }

    private fun isoDurationSeconds(value: String): Double? =
        try {
            // java.time.Duration.parse takes only days down to seconds ("PT1H30M" gives 5400.0);
            // an xs:duration with years or months, valid in DASH, gives null here.
            java.time.Duration.parse(value).toMillis() / 1000.0
        } catch (e: Exception) {
            null
        }

    fun isAudioOnly(config: SourceConfig): Boolean =
        config.type == SourceType.Progressive &&
            config.url.substringBefore('?').substringAfterLast('.').lowercase() in SourceConfig.AUDIO_EXTENSIONS
}
