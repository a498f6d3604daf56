package nl.telmelia.player.library.data.bitmovin.player.ui.repository

import java.io.File

/**
 * Simple Validator that does not yet implement actual details.
 */
@Deprecated(
    message = "Not actually validating anything and should be replaced when UIFilePlayerValidator is implemented",
    level = DeprecationLevel.WARNING,
)
object MockUIFileValidator : UIFileValidator {
    /**
     * Accepts every file, so any downloaded script is cached.
     */
    override suspend fun validateJSFile(jsFile: File): Boolean = true
}
