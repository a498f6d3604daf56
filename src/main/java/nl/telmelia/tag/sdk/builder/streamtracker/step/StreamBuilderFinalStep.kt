/*
 * Ends the staged stream-tracker chain by handing the accumulated builder context to the factory.
 */
package nl.telmelia.tag.sdk.builder.streamtracker.step

import nl.telmelia.tag.sdk.builder.streamtracker.StreamTrackerBuilderContext
import nl.telmelia.tag.sdk.builder.streamtracker.StreamTrackerFactory
import nl.telmelia.tag.sdk.tracker.StreamTracker

class StreamBuilderFinalStep(
    private val builderContext: StreamTrackerBuilderContext,
    private val factory: StreamTrackerFactory
) {

    /**
     * Build StreamTracker based on builderContext.
     */
    fun build(): StreamTracker {
       // No checks happen here, so values that earlier steps only logged as invalid reach the
       // factory unchanged.
       return factory.create(
            builderContext
        )
    }
}
