/*
 * Single-method callback that receives a recommendation event and its event type.
 */
package nl.telmelia.tag.sdk.internal.domain

import nl.telmelia.tag.sdk.model.EventType
import nl.telmelia.tag.sdk.model.RecommendationEvent

internal fun interface RecommendationEventDispatcher {
    fun dispatch(eventType: EventType, recommendationEvent: RecommendationEvent)
}
