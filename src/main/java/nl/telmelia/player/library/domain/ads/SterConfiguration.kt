/*
 * Holds a required site and an optional identifier override.
 */
package nl.telmelia.player.library.domain.ads

data class SterConfiguration(
    val site: String,
    val identifierOverride: String? = null
)
