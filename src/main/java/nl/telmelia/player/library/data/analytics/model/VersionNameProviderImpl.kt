package nl.telmelia.player.library.data.analytics.model

import nl.telmelia.player.library.domain.analytics.model.VersionNameProvider

/**
 * Provides the version name of the library. Update [versionName] to match the intended release
 */
class VersionNameProviderImpl: VersionNameProvider {
    override val versionName: String
        get() {
            // This value is returned verbatim, so it only changes when this literal is edited.
            return "4.6.1"
        }
}
