/*
 * Second step of the recommendation builder chain: copies the context with the offer count and
 * moves to the panel-format step, forwarding factory and logger.
 */
package nl.telmelia.tag.sdk.builder.recommendationtracker.steps

import nl.telmelia.tag.sdk.Logger
import nl.telmelia.tag.sdk.builder.recommendationtracker.RecommendationTrackerBuilderContext
import nl.telmelia.tag.sdk.builder.recommendationtracker.RecommendationTrackerFactory

class RecommendationBuilderTotalOffersStep internal constructor(
    private val builderContext: RecommendationTrackerBuilderContext,
    private val factory: RecommendationTrackerFactory,
    private val logger: Logger,
) {

    /**
     * No check on count here, so zero or negative values pass through unchanged.
     */
    fun withTotalOffers(count: Int): RecommendationBuilderPanelFormatStep {
        return RecommendationBuilderPanelFormatStep(
            builderContext = builderContext.copy(totalOffers = count),
            factory = factory,
            logger = logger,
        )
    }
}
