/*
 * Stores UI files under a fixed subfolder of the app cache directory and keeps their ETags in
 * private SharedPreferences, keyed by file name. getCache reports a file only if it exists on
 * disk, and setCache replaces the file and records its ETag.
 */
package nl.telmelia.player.library.data.bitmovin.player.ui.repository

import android.content.Context
import android.content.SharedPreferences
import java.io.File
import nl.telmelia.player.library.domain.player.ui.model.FileCache
import nl.telmelia.player.library.domain.player.ui.repository.FileCacheRepository

class FileCacheDataRepository(
    private val context: Context,
) : FileCacheRepository {
    companion object {
        const val SHARED_PREFERENCES_NAME = "NPOPlayerLibrary-UI"
    }

    private val sharedPreferences: SharedPreferences =
        context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)

    override fun getCache(fileName: String): FileCache? {
        val cacheFile = File("${getCacheDir()}$fileName")
        return if (cacheFile.exists()) {
            FileCache(
                path = cacheFile.path,
                eTag = sharedPreferences.getString(fileName, null),
            )
        } else {
            null
        }
    }

    override fun setCache(file: File, eTag: String?, targetFileName: String) {
        val target = File("${getCacheDir()}$targetFileName")
        // Copies over any earlier file, then removes the temporary download.
        file.copyTo(target, overwrite = true)
        file.delete()

        with(sharedPreferences.edit()) {
            putString(targetFileName, eTag)
            apply()
        }
    }

    private fun getCacheDir(): String {
        // Ends with a separator, so callers append the file name directly.
        return "${context.cacheDir}${File.separatorChar}npo_player_cache${File.separatorChar}"
    }
}
