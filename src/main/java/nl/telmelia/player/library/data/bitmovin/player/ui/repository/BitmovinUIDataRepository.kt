/*
 * Keeps the player's JS and CSS UI files current: it reports their cached paths, falling back to
 * bundled asset paths, and refreshes each file with a conditional download. A download lands in
 * the app cache directory, the JS file must pass the validator, and FileCacheRepository stores the
 * result with its ETag.
 */
package nl.telmelia.player.library.data.bitmovin.player.ui.repository

import android.content.Context
import java.io.File
import java.io.InputStream
import nl.telmelia.player.library.data.bitmovin.player.ui.model.BitmovinUIModel
import nl.telmelia.player.library.data.bitmovin.player.ui.net.PlayerUIApi
import nl.telmelia.player.library.domain.player.ui.model.FileCache
import nl.telmelia.player.library.domain.player.ui.model.UIModel
import nl.telmelia.player.library.domain.player.ui.repository.FileCacheRepository
import nl.telmelia.player.library.domain.player.ui.repository.UIRepository

class BitmovinUIDataRepository(
    private val context: Context,
    private val playerUIApi: PlayerUIApi,
    private val fileCacheRepository: FileCacheRepository,
    private val uiFileValidator: UIFileValidator,
) : UIRepository {
    companion object {
        const val E_TAG_HEADER = "ETag"
    }

    /**
     * Built fresh on each read, so a cache written by updateUICache shows up at the next access.
     */
    override val currentUILocation: UIModel
        get() = BitmovinUIModel(cssPath = getCSSPath(), jsPath = getJSPath())

    private fun getJSPath(): String =
        fileCacheRepository.getCache("npoplayer.js")?.path
            ?: "file:///android_asset/npo_player_assets${File.separatorChar}npoplayer.js"

    private fun getCSSPath(): String =
        fileCacheRepository.getCache("npoplayer.css")?.path
            ?: "file:///android_asset/npo_player_assets${File.separatorChar}npoplayer.css"

    /**
     * Downloads newer versions of the cached UI files, if there are any.
     */
    override suspend fun updateUICache() {
        updateJSCache()
        updateCSSCache()
    }

    /**
     * If an internal error occurs, the UI will fall back on the cached files.
     */
    private suspend fun updateJSCache() {
        val currentJSCache = fileCacheRepository.getCache("npoplayer.js")
        val jsUIFile = updateCache(currentJSCache, "npoplayer.js")

        jsUIFile?.let {
            fileCacheRepository.setCache(
                it.file,
                it.eTag,
                "npoplayer.js",
            )
        }
    }

    private suspend fun updateCSSCache() {
        val currentCSSCache = fileCacheRepository.getCache("npoplayer.css")
        val cssUIFile = updateCache(currentCSSCache, "npoplayer.css")

        cssUIFile?.let {
            fileCacheRepository.setCache(
                it.file,
                it.eTag,
                "npoplayer.css",
            )
        }
    }

    private suspend fun updateCache(fileCache: FileCache?, updateFileName: String): CacheResult? {
        return try {
            // Sends the cached ETag, if any, so the server can answer that nothing changed.
            val downloadedUIResponse = playerUIApi.getLatestUIFile(updateFileName, fileCache?.eTag)

            // For a non-2xx reply such as 304 Not Modified, Retrofit leaves body() null, so the
            // function returns null and the cache stays as it is.
            val fileStream: InputStream? = downloadedUIResponse.body()?.byteStream()

            fileStream?.use { inputStream ->
                val eTag = downloadedUIResponse.headers()[E_TAG_HEADER]

                // Names the temporary file after the ETag, or after the current time in
                // milliseconds when the header is absent.
                val downloadedFile = File(context.cacheDir, "${eTag ?: System.currentTimeMillis()}")
                downloadedFile.parentFile?.mkdirs()
                downloadedFile.outputStream()
                    .use { output -> inputStream.copyTo(output) }

                // Only JS files go through the validator; a rejected one yields null, so setCache
                // is skipped.
                if (updateFileName.endsWith(".js")) {
                    if (uiFileValidator.validateJSFile(downloadedFile)) {
                        CacheResult(downloadedFile, eTag)
                    } else {
                        null
                    }
                } else {
                    CacheResult(downloadedFile, eTag)
                }
            }
        } catch (e: Exception) {
            // Any network or IO failure yields null, leaving the current cache in place.
            null
        }
    }

    /**
     * Pairs a downloaded file with the ETag header from its response, which may be absent.
     */
    private data class CacheResult(val file: File, val eTag: String?)
}
