/*
 * Looks up cached files by name, returning null when nothing is stored, and stores a file with an
 * optional ETag under a target name.
 */
package nl.telmelia.player.library.domain.player.ui.repository

import java.io.File

import nl.telmelia.player.library.domain.player.ui.model.FileCache

interface FileCacheRepository {

    fun getCache(fileName: String): FileCache?

    fun setCache(file: File, eTag: String?, targetFileName: String)
}
