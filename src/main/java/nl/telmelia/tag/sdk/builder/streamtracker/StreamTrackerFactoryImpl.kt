/*
 * Builds stream trackers by converting the nullable-field builder context into a stream context
 * and pairing it with the shared event dispatcher. Conversion fails fast on the first missing
 * field.
 */
package nl.telmelia.tag.sdk.builder.streamtracker

import nl.telmelia.tag.sdk.NpoTagException
import nl.telmelia.tag.sdk.internal.domain.StreamEventDispatcher
import nl.telmelia.tag.sdk.internal.domain.model.StreamContext
import nl.telmelia.tag.sdk.internal.domain.tracker.StreamTrackerImpl
import nl.telmelia.tag.sdk.tracker.StreamTracker

// Implementation of StreamTrackerFactory
internal class StreamTrackerFactoryImpl(
    private val eventDispatcher: StreamEventDispatcher,
) : StreamTrackerFactory {

    /**
     * Each call yields a new tracker; all trackers from this factory share the one dispatcher
     * given at construction.
     */
    override fun create(builderContext: StreamTrackerBuilderContext): StreamTracker {
        return StreamTrackerImpl(
            streamContext = builderContext.toStreamContext(),
            streamEventDispatcher = eventDispatcher,
        )
    }

    /**
     * Fields are checked in the order written, so with both streamId and playerId null the
     * exception names StreamId; streamLength is non-null and copied directly. isLive must be set
     * explicitly: false is accepted, only null throws.
     */
    private fun StreamTrackerBuilderContext.toStreamContext(): StreamContext {
        return StreamContext(
            streamLength = streamLength,
            streamId = this.streamId
                ?: throw NpoTagException("StreamId can't be null in StreamTrackerBuilderContext"),
            playerId = this.playerId
                ?: throw NpoTagException("PlayerId can't be null in StreamTrackerBuilderContext"),
            avType = this.avType
                ?: throw NpoTagException("AvType can't be null in StreamTrackerBuilderContext"),
            playerVersion = this.playerVersion ?: throw NpoTagException(
                    "PlayerVersion can't be null in StreamTrackerBuilderContext"
                ),
            skoPlayerVersion = this.skoPlayerVersion ?: throw NpoTagException(
                    "SkoPlayerVersion can't be null in StreamTrackerBuilderContext"
                ),
            isLive = this.isLive
                ?: throw NpoTagException("IsLive can't be null in StreamTrackerBuilderContext"),
        )
    }
}
