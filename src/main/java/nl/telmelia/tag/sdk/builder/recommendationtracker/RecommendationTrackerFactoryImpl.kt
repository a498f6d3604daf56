/*
 * Builds a RecommendationTracker by converting the builder context into a RecommendationContext
 * that carries a newly generated offer id, then pairing it with the event dispatcher given at
 * construction. Missing totalOffers or panelFormat stop creation with NpoTagException, so no
 * tracker is returned.
 */
package nl.telmelia.tag.sdk.builder.recommendationtracker

import nl.telmelia.tag.sdk.NpoTagException
import nl.telmelia.tag.sdk.internal.domain.RecommendationEventDispatcher
import nl.telmelia.tag.sdk.internal.domain.id.RandomIdGenerator
import nl.telmelia.tag.sdk.internal.domain.model.RecommendationContext
import nl.telmelia.tag.sdk.internal.domain.tracker.RecommendationTrackerImpl
import nl.telmelia.tag.sdk.tracker.RecommendationTracker

internal class RecommendationTrackerFactoryImpl(
    private val recommendationEventDispatcher: RecommendationEventDispatcher,
    private val randomIdGenerator: RandomIdGenerator
) : RecommendationTrackerFactory {

    @Throws(NpoTagException::class)
    override fun create(builderContext: RecommendationTrackerBuilderContext): RecommendationTracker {
        // The generator is asked for a fresh id on every create call, so the offer id is not
        // stored on the builder context.
        return RecommendationTrackerImpl(
            builderContext.toRecommendationContext(randomIdGenerator.generateId().value),
            recommendationEventDispatcher
        )
    }

    /**
     * The offer id is supplied by the caller, while panelPosition is passed through and may remain
     * null.
     */
    private fun RecommendationTrackerBuilderContext.toRecommendationContext(offerId: String): RecommendationContext {
        return RecommendationContext(
            panelId = panelId,
            offerId = offerId,
            totalOffers = totalOffers ?: throw NpoTagException("TotalOffers can't be null in BuilderContext"),
            panelFormat = panelFormat ?: throw NpoTagException("PanelFormat can't be null in BuilderContext"),
            panelPosition = panelPosition
        )
    }
}
