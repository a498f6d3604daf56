/*
 * Exposes the current UI location and a suspending refresh of the UI cache.
 */
package nl.telmelia.player.library.domain.player.ui.repository

import nl.telmelia.player.library.domain.player.ui.model.UIModel

interface UIRepository {
    suspend fun updateUICache()

    val currentUILocation: UIModel
}
