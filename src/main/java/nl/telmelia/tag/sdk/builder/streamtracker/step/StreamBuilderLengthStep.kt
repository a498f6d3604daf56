/*
 * First stage of the chain: checks the stream length and starts a fresh builder context that holds
 * only that length.
 */
package nl.telmelia.tag.sdk.builder.streamtracker.step

import nl.telmelia.tag.sdk.Logger
import nl.telmelia.tag.sdk.builder.streamtracker.StreamTrackerBuilderContext
import nl.telmelia.tag.sdk.builder.streamtracker.StreamTrackerFactory

class StreamBuilderLengthStep(
    private val factory: StreamTrackerFactory,
    private val logger: Logger
) {

    fun withStreamLength(streamLength: Double): StreamBuilderIdStep {
        // A zero or negative length, such as 0.0 or -5.0, only leads to a log call. There is no
        // early return, so the value is still stored.
        if (streamLength <= 0.0) {
            logger.e("StreamLength should be greater than 0")
        }
        return StreamBuilderIdStep(
            StreamTrackerBuilderContext(
                streamLength = streamLength
            ),
            factory,
            logger
        )
    }
}
