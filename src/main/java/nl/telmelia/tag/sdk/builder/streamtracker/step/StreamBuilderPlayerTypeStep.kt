/*
 * Fourth stage: checks and stores the AV type, then hands a copied context to the player-version
 * stage.
 */
package nl.telmelia.tag.sdk.builder.streamtracker.step

import nl.telmelia.tag.sdk.Logger
import nl.telmelia.tag.sdk.builder.streamtracker.StreamTrackerBuilderContext
import nl.telmelia.tag.sdk.builder.streamtracker.StreamTrackerFactory

class StreamBuilderPlayerTypeStep(
    private val builderContext: StreamTrackerBuilderContext,
    private val factory: StreamTrackerFactory,
    private val logger: Logger
) {
    fun withAVType(type: String): StreamBuilderPlayerVersionStep {
        // A blank type is logged but not rejected. The copy keeps earlier fields, such as
        // streamLength and streamId, as they were.
        if (type.isBlank()) {
            logger.e("AVType should not be empty")
        }
        return StreamBuilderPlayerVersionStep(
            builderContext.copy(
                avType = type
            ),
            factory,
            logger
        )
    }
}
