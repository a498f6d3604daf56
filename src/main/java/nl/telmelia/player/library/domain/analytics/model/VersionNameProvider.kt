/*
 * Exposes a version name string through a read-only property.
 */
package nl.telmelia.player.library.domain.analytics.model

interface VersionNameProvider {

    val versionName: String
}
