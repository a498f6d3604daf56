/*
 * Describes a recommendation: the context it was made in, who made it, the target and its offer
 * position.
 */
package nl.telmelia.tag.sdk.model

import com.squareup.moshi.JsonClass

import nl.telmelia.tag.sdk.internal.domain.model.RecommendationContext

@JsonClass(generateAdapter = true)
data class RecommendationEvent(
    val recommendationContext: RecommendationContext,
    val recommender: String,
    val targetId: String,
    val offerIndex: Int,
)
