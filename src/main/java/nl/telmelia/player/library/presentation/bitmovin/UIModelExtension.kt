package nl.telmelia.player.library.presentation.bitmovin

import java.io.File

import nl.telmelia.player.library.data.bitmovin.player.ui.model.BitmovinUIModel

/**
 * Prepares the js file path for the bitmovin ui
 * If the path doesn't provide a schema, attach `file://` to the string
 * If the path is an absolute path, attach `file://` to the string
 * If the path is a relative local path, attach `file://` and the separator char to the string
 * If the path is a URL to an external resource, don't do anything
 * @return The formed string
 */
fun BitmovinUIModel.getJSFilePath(): String =
    makeFilePathIfNeeded(jsPath)

/**
 * Prepares the css file path for the bitmovin ui
 * If the path doesn't provide a schema, attach `file://` to the string
 * If the path is an absolute path, attach `file://` to the string
 * If the path is a relative local path, attach `file://` and the separator char to the string
 * If the path is a URL to an external resource, don't do anything
 * @return The formed string
 */
fun BitmovinUIModel.getCSSFilePath(): String =
    makeFilePathIfNeeded(cssPath)

/**
 * Makes a correct file URL prepending it with schema and / or slash as needed
 */
private fun makeFilePathIfNeeded(path: String): String {
    var workingPath = path
    // Any path starting with "http" passes through unchanged, so "https" and "http" URLs both
    // count as external resources, as does any local path whose name begins with "http".
    if (!workingPath.startsWith("http") && !workingPath.startsWith("file://")) {
        if (workingPath.startsWith("/")) {
            workingPath = "file://$workingPath"
        } else {
            workingPath = "file://${File.separatorChar}${workingPath}"
        }
    }

    return workingPath
}
