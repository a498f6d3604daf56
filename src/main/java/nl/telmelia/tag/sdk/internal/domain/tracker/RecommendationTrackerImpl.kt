/*
 * Records recommendation offers and choices for one recommendation context. Each call builds a
 * RecommendationEvent from that context and forwards it to the injected dispatcher, which
 * PageTrackerImpl implements by wrapping it in a page event.
 */
package nl.telmelia.tag.sdk.internal.domain.tracker

import nl.telmelia.tag.sdk.internal.domain.RecommendationEventDispatcher
import nl.telmelia.tag.sdk.internal.domain.model.RecommendationContext
import nl.telmelia.tag.sdk.model.EventType
import nl.telmelia.tag.sdk.model.RecommendationEvent
import nl.telmelia.tag.sdk.tracker.RecommendationTracker

internal class RecommendationTrackerImpl(
    private val recommendationContext: RecommendationContext,
    private val recommendationEventDispatcher: RecommendationEventDispatcher
) : RecommendationTracker {

    override fun offer(recommender: String, targetId: String, offerIndex: Int) {
        val event = RecommendationEvent(recommendationContext, recommender, targetId, offerIndex)
        recommendationEventDispatcher.dispatch(EventType.RECOMMENDATION_OFFER, event)
    }

    /**
     * Same as offer except for the event type, so an offer and its choice carry identical fields.
     */
    override fun choice(recommender: String, targetId: String, offerIndex: Int) {
        val event = RecommendationEvent(recommendationContext, recommender, targetId, offerIndex)
        recommendationEventDispatcher.dispatch(EventType.RECOMMENDATION_CHOICE, event)
    }
}
