/*
 * Holds a page name, the only page detail this model carries.
 */
package nl.telmelia.player.library.domain.analytics.model

data class PageConfiguration(
    val pageName: String,
)
