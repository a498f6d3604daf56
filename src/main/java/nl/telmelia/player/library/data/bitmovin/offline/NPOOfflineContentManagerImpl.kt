/*
 * Keeps offline content under an offline directory inside the app's files directory, with one
 * subdirectory per item named by its encoded unique id. Each subdirectory holds one source file
 * with the .npoPlayer extension. create makes the root directory if needed and gives the target
 * path to NPOOfflineContentImpl. get reads that file back when it exists, and getAll decodes each
 * subdirectory name back to an id and loads it through get. create and get share
 * offlineContentSourceFile, so both resolve the same file for an id.
 */
package nl.telmelia.player.library.data.bitmovin.offline

import android.content.Context
import java.io.File
import nl.telmelia.player.library.data.bitmovin.offline.model.NPOOfflineContentImpl
import nl.telmelia.player.library.data.extensions.decodeOrNull
import nl.telmelia.player.library.data.extensions.encodeToPathName
import nl.telmelia.player.library.data.extensions.readSourceFromFile
import nl.telmelia.player.library.data.offline.enums.FileCreationResults
import nl.telmelia.player.library.data.offline.extensions.mkDirsIfNeeded
import nl.telmelia.player.library.domain.exception.NPOOfflineContentException
import nl.telmelia.player.library.domain.offline.NPOOfflineContentManager
import nl.telmelia.player.library.domain.offline.models.NPOOfflineContent
import nl.telmelia.player.library.domain.player.model.NPOSourceConfig

/**
 * This class manages all offline content on local storage.
 * It is possible to query all available offline files, to load specific offline files by id or create new ones.
 */
class NPOOfflineContentManagerImpl(private val context: Context) : NPOOfflineContentManager {

    /**
     * Location of the offline directory. This directory will be created if needed, when interacting with it.
     */
    private val offlineFilesDirectory by lazy { getOfflineCacheDirectory(context) }

    /**
     * A root directory that was only just created, or could not be created, holds no content, so
     * any result other than ALREADY_EXISTS returns an empty list without listing files.
     */
    override suspend fun getAll(): List<NPOOfflineContent> {
        return when (offlineFilesDirectory.mkDirsIfNeeded()) {
            FileCreationResults.ALREADY_EXISTS ->
                offlineFilesDirectory
                    .listFiles()
                    ?.mapNotNull { entry ->
                        if (entry.isDirectory) {
                            // If the directory name is valid, we will have a sourceUniqueId
                            val contentUniqueId = decodeOrNull(entry.name)
                            // A name that decodeOrNull rejects gives a null id, so get is never
                            // called for it.
                            val content = contentUniqueId?.let {
                                get(it)
                            }
                            // Directories that cannot be decoded, or whose source file is missing,
                            // are deleted with their contents so they are not scanned again. Plain
                            // files at the top level are skipped, not deleted.
                            if (content == null) {
                                entry.deleteRecursively()
                            }
                            content
                        } else {
                            null
                        }
                    }
                    ?.toList() ?: emptyList()
            else -> {
                emptyList()
            }
        }
    }

    override suspend fun create(npoSourceConfig: NPOSourceConfig): NPOOfflineContent {
        val fileCreationResults = offlineFilesDirectory.mkDirsIfNeeded()

        // Only FAILED stops here; an existing or newly created root both continue. The per-id
        // subdirectory is not made in this method.
        if (fileCreationResults == FileCreationResults.FAILED) {
            throw NPOOfflineContentException.CannotCreateFile
        }

        val dest = offlineContentSourceFile(npoSourceConfig.uniqueId)
        return NPOOfflineContentImpl.createNPOOfflineContent(
            npoSourceConfig = npoSourceConfig,
            npoSourceConfigLocation = dest,
            context = context,
        )
    }

    override suspend fun get(uniqueID: String): NPOOfflineContent? {
        val offlineFile = offlineContentSourceFile(uniqueID)
        // A missing file means no content for that id, and getAll treats this null as a signal to
        // delete the directory.
        return if (offlineFile.exists()) {
            NPOOfflineContentImpl.loadNPOOfflineContent(readSourceFromFile(offlineFile), offlineFile, context)
        } else {
            null
        }
    }

    /**
     * For an id whose encoded form is E, the path is <filesDir>/offline/E/E.npoPlayer. The encoded
     * id serves as both directory and file name, and getAll relies on the directory name decoding
     * back to the id.
     */
    private fun offlineContentSourceFile(uniqueID: String): File {
        return File(
            getOfflineCacheDirectoryFor(uniqueID, context) +
                uniqueID.encodeToPathName() + OFFLINE_FILE_EXTENSION,
        )
    }

    private fun getOfflineCacheDirectory(context: Context): File {
        return File(context.filesDir.toString() + File.separator + OFFLINE_DIRECTORY_NAME)
    }

    private fun getOfflineCacheDirectoryFor(uniqueID: String, context: Context): String {
        // The trailing separator lets the caller append the file name directly.
        return getOfflineCacheDirectory(context).absolutePath + File.separator + uniqueID.encodeToPathName() + File.separator
    }

    companion object {
        private const val OFFLINE_FILE_EXTENSION = ".npoPlayer"
        private const val OFFLINE_DIRECTORY_NAME = "offline"
    }
}
