/*
 * First step of the recommendation builder chain: starts a fresh context holding only the panel id
 * and hands it, with the factory and logger, to the total-offers step.
 */
package nl.telmelia.tag.sdk.builder.recommendationtracker.steps

import nl.telmelia.tag.sdk.Logger
import nl.telmelia.tag.sdk.builder.recommendationtracker.RecommendationTrackerBuilderContext
import nl.telmelia.tag.sdk.builder.recommendationtracker.RecommendationTrackerFactory

class RecommendationBuilderPanelIdStep internal constructor(
    private val factory: RecommendationTrackerFactory,
    private val logger: Logger,
) {

    fun withPanelId(id: String): RecommendationBuilderTotalOffersStep {
        // Blank ids are still accepted after the logger call.
        if (id.isBlank()) logger.e("PanelId should not be empty")

        return RecommendationBuilderTotalOffersStep(
            builderContext = RecommendationTrackerBuilderContext(
                panelId = id,
            ),
            factory = factory,
            logger = logger,
        )
    }
}
