/*
 * Fifth stage: checks and stores the player version, then hands the copied context to the Sko
 * player-version stage.
 */
package nl.telmelia.tag.sdk.builder.streamtracker.step

import nl.telmelia.tag.sdk.Logger
import nl.telmelia.tag.sdk.builder.streamtracker.StreamTrackerBuilderContext
import nl.telmelia.tag.sdk.builder.streamtracker.StreamTrackerFactory

class StreamBuilderPlayerVersionStep(
    private val builderContext: StreamTrackerBuilderContext,
    private val factory: StreamTrackerFactory,
    private val logger: Logger
) {

    fun withPlayerVersion(version: String): StreamBuilderSkoPlayerVersionStep {
        if (version.isBlank()) {
            logger.e("PlayerVersion should not be empty")
        }
        // copy returns a new context, so the context held by this step is not changed. This step
        // can be called again with another version.
        return StreamBuilderSkoPlayerVersionStep(
            builderContext.copy(playerVersion = version),
            factory,
            logger
        )
    }
}
