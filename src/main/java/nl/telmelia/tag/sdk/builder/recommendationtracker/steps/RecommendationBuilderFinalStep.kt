/*
 * Last step of the recommendation builder chain, holding the filled context and the factory; build
 * passes that context to the factory, which produces the tracker.
 */
package nl.telmelia.tag.sdk.builder.recommendationtracker.steps

import nl.telmelia.tag.sdk.NpoTagException
import nl.telmelia.tag.sdk.builder.recommendationtracker.RecommendationTrackerBuilderContext
import nl.telmelia.tag.sdk.builder.recommendationtracker.RecommendationTrackerFactory
import nl.telmelia.tag.sdk.tracker.RecommendationTracker

class RecommendationBuilderFinalStep internal constructor(
    private val builderContext: RecommendationTrackerBuilderContext,
    private val factory: RecommendationTrackerFactory,
) {

    /**
     * Optional; calling it again returns another step whose position replaces the earlier one.
     */
    fun withPanelPosition(position: Int) = RecommendationBuilderFinalStep(
        builderContext = builderContext.copy(panelPosition = position),
        factory = factory,
    )

    @Throws(NpoTagException::class)
    fun build(): RecommendationTracker = factory.create(builderContext)
}
