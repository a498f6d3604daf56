/*
 * Third builder step: stores the panel format in a copied context and advances to the final step,
 * carrying the factory along.
 */
package nl.telmelia.tag.sdk.builder.recommendationtracker.steps

import nl.telmelia.tag.sdk.Logger
import nl.telmelia.tag.sdk.builder.recommendationtracker.RecommendationTrackerBuilderContext
import nl.telmelia.tag.sdk.builder.recommendationtracker.RecommendationTrackerFactory

class RecommendationBuilderPanelFormatStep internal constructor(
    private val builderContext: RecommendationTrackerBuilderContext,
    private val factory: RecommendationTrackerFactory,
    private val logger: Logger,
) {

    fun withPanelFormat(format: String): RecommendationBuilderFinalStep {
        // A blank format only triggers the logger call; it is still stored and the chain
        // continues.
        if (format.isBlank()) logger.e("PanelFormat should not be empty")

        return RecommendationBuilderFinalStep(
            builderContext = builderContext.copy(panelFormat = format),
            factory = factory,
        )
    }
}
