package nl.telmelia.player.library.data.bitmovin.player.ui.repository

import java.io.File

/**
 * Checks a downloaded UI JS file before it is put in the cache.
 */
interface UIFileValidator {
    /**
     * Returning false keeps the file out of the cache.
     */
    suspend fun validateJSFile(jsFile: File): Boolean
}
