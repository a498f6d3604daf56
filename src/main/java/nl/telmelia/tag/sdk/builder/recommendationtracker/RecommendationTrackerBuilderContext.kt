/*
 * Holds recommendation panel settings; only panelId is required, the others default to null.
 */
package nl.telmelia.tag.sdk.builder.recommendationtracker

data class RecommendationTrackerBuilderContext(
    val panelId: String,
    val totalOffers: Int? = null,
    val panelFormat: String? = null,
    val panelPosition: Int? = null
)
