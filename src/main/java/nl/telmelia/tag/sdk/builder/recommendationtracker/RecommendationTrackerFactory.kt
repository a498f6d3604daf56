/*
 * Contract for turning a builder context into a RecommendationTracker; creation may throw
 * NpoTagException.
 */
package nl.telmelia.tag.sdk.builder.recommendationtracker

import nl.telmelia.tag.sdk.NpoTagException
import nl.telmelia.tag.sdk.tracker.RecommendationTracker

interface RecommendationTrackerFactory {
    @Throws(NpoTagException::class)
    fun create(builderContext: RecommendationTrackerBuilderContext): RecommendationTracker
}
