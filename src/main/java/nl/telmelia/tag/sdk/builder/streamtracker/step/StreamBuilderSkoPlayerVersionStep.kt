/*
 * Sixth stage: checks and stores the Sko player version. It is the last stage in the chain that
 * uses the logger.
 */
package nl.telmelia.tag.sdk.builder.streamtracker.step

import nl.telmelia.tag.sdk.Logger
import nl.telmelia.tag.sdk.builder.streamtracker.StreamTrackerBuilderContext
import nl.telmelia.tag.sdk.builder.streamtracker.StreamTrackerFactory

class StreamBuilderSkoPlayerVersionStep(
    private val builderContext: StreamTrackerBuilderContext,
    private val factory: StreamTrackerFactory,
    private val logger: Logger
) {

    fun withSkoPlayerVersion(version: String): StreamBuilderPlayerIsLiveStep {
        // As in the other string stages, a blank value such as "" only triggers a log call and is
        // still stored.
        if (version.isBlank()) {
            logger.e("SkoPlayerVersion should not be empty")
        }
        return StreamBuilderPlayerIsLiveStep(
            builderContext.copy(
                skoPlayerVersion = version
            ),
            factory
        )
    }
}
