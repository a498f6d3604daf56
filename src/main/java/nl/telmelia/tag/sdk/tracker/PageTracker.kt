/*
 * Declares page-level tracking: a page view, and a named click of a given ClickType with up to
 * three optional chapters. It also exposes the first steps of the stream and recommendation
 * tracker builders.
 */
package nl.telmelia.tag.sdk.tracker

import nl.telmelia.tag.sdk.builder.recommendationtracker.steps.RecommendationBuilderPanelIdStep
import nl.telmelia.tag.sdk.builder.streamtracker.step.StreamBuilderLengthStep
import nl.telmelia.tag.sdk.model.ClickType

interface PageTracker {
    fun pageView()

    fun streamTrackerBuilder(): StreamBuilderLengthStep

    fun recommendationTrackerBuilder(): RecommendationBuilderPanelIdStep

    fun click(
        name: String,
        type: ClickType,
        chapter1: String? = null,
        chapter2: String? = null,
        chapter3: String? = null)
}
