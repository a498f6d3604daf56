/*
 * Creates a directory and its missing parents off the main thread, reporting the outcome as a
 * FileCreationResults value.
 */
package nl.telmelia.player.library.data.offline.extensions

import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import nl.telmelia.player.library.data.offline.enums.FileCreationResults

suspend fun File.mkDirsIfNeeded(): FileCreationResults = withContext(Dispatchers.IO) {
    // Any existing path, even a regular file, returns ALREADY_EXISTS without further checks.
    if (this@mkDirsIfNeeded.exists()) {
        return@withContext FileCreationResults.ALREADY_EXISTS
    }

    try {
        return@withContext if (this@mkDirsIfNeeded.mkdirs()) {
            FileCreationResults.SUCCESS
        } else {
            FileCreationResults.FAILED
        }
    } catch (securityException: SecurityException) {
        return@withContext FileCreationResults.FAILED
    }
}
