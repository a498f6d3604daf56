/*
 * Second stage of the chain: stores the stream id in the builder context and moves on to the
 * player-id stage.
 */
package nl.telmelia.tag.sdk.builder.streamtracker.step

import nl.telmelia.tag.sdk.Logger
import nl.telmelia.tag.sdk.builder.streamtracker.StreamTrackerBuilderContext
import nl.telmelia.tag.sdk.builder.streamtracker.StreamTrackerFactory

class StreamBuilderIdStep(
    private val builderContext: StreamTrackerBuilderContext,
    private val factory: StreamTrackerFactory,
    private val logger: Logger
) {

    /**
     * Unlike the later string fields, the id is not checked, so an empty string is stored as
     * given.
     */
    fun withStreamId(id: String): StreamBuilderPlayerIdStep {
        return StreamBuilderPlayerIdStep(
            builderContext.copy(
                streamId = id
            ),
            factory,
            logger
        )
    }
}
