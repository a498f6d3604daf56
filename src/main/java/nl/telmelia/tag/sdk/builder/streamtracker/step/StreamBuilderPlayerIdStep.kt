/*
 * Third stage: stores the player id in a copy of the context and passes it, with the factory and
 * logger, to the player-type stage.
 */
package nl.telmelia.tag.sdk.builder.streamtracker.step

import nl.telmelia.tag.sdk.Logger
import nl.telmelia.tag.sdk.builder.streamtracker.StreamTrackerBuilderContext
import nl.telmelia.tag.sdk.builder.streamtracker.StreamTrackerFactory

class StreamBuilderPlayerIdStep(
    private val builderContext: StreamTrackerBuilderContext,
    private val factory: StreamTrackerFactory,
    private val logger: Logger
) {
    fun withPlayerId(id: String): StreamBuilderPlayerTypeStep {
        // isBlank also counts whitespace-only ids such as "  " as empty. After the log call the
        // blank id is still stored.
        if (id.isBlank()) {
            logger.e("PlayerId  should not be empty")
        }
        return StreamBuilderPlayerTypeStep(
            builderContext.copy(
                playerId = id
            ),
            factory,
            logger
        )
    }
}
