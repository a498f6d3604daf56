/*
 * Seventh stage: records whether the stream is live and leads to the final build step.
 */
package nl.telmelia.tag.sdk.builder.streamtracker.step

import nl.telmelia.tag.sdk.builder.streamtracker.StreamTrackerBuilderContext
import nl.telmelia.tag.sdk.builder.streamtracker.StreamTrackerFactory

class StreamBuilderPlayerIsLiveStep(
    private val builderContext: StreamTrackerBuilderContext,
    private val factory: StreamTrackerFactory
) {
    fun withLiveStream(isLive: Boolean): StreamBuilderFinalStep {
        // The logger is not passed on, because the final step takes only the context and the
        // factory.
        return StreamBuilderFinalStep(
            builderContext.copy(
                isLive = isLive
            ),
            factory
        )
    }
}
