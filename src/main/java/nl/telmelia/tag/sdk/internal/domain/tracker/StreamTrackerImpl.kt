package nl.telmelia.tag.sdk.internal.domain.tracker

import nl.telmelia.tag.sdk.internal.domain.StreamEventDispatcher
import nl.telmelia.tag.sdk.internal.domain.model.StreamContext
import nl.telmelia.tag.sdk.model.EventType
import nl.telmelia.tag.sdk.model.StreamEvent
import nl.telmelia.tag.sdk.tracker.StreamTracker

/**
 * A class responsible for tracking and dispatching [StreamEvent]s, providing an interface for
 * logging different types of video streaming events with their respective positions.
 *
 * Each method in this class is a utility function for dispatching stream events of specific types.
 *
 * @property streamContext Stream data related to current tracking
 * @property streamEventDispatcher Stream event dispatcher
 */
internal class StreamTrackerImpl(
    private val streamContext: StreamContext,
    private val streamEventDispatcher: StreamEventDispatcher
) : StreamTracker {
    override fun time(streamPosition: Double) {
        streamEventDispatcher.dispatch(EventType.STREAM_WAYPOINT, streamContext.toStreamEvent(streamPosition))
    }

    override fun seek(from: Double, to: Double) {
        streamEventDispatcher.dispatch(EventType.STREAM_SEEK, streamContext.toStreamEvent(from, to))
    }

    override fun pause(streamPosition: Double) {
        streamEventDispatcher.dispatch(EventType.STREAM_PAUSE, streamContext.toStreamEvent(streamPosition))
    }

    override fun resume(streamPosition: Double) {
        streamEventDispatcher.dispatch(EventType.STREAM_RESUME, streamContext.toStreamEvent(streamPosition))
    }

    override fun complete(streamPosition: Double) {
        streamEventDispatcher.dispatch(EventType.STREAM_COMPLETE, streamContext.toStreamEvent(streamPosition))
    }

    override fun buffering(streamPosition: Double) {
        streamEventDispatcher.dispatch(EventType.STREAM_BUFFERING, streamContext.toStreamEvent(streamPosition))
    }

    override fun bufferingComplete(streamPosition: Double) {
        streamEventDispatcher.dispatch(
            EventType.STREAM_BUFFERING_COMPLETE,
            streamContext.toStreamEvent(streamPosition)
        )
    }

    override fun load(streamPosition: Double) {
        streamEventDispatcher.dispatch(EventType.STREAM_LOAD, streamContext.toStreamEvent(streamPosition))
    }

    override fun loadComplete(streamPosition: Double) {
        streamEventDispatcher.dispatch(EventType.STREAM_LOAD_COMPLETE, streamContext.toStreamEvent(streamPosition))
    }

    override fun fullscreen(streamPosition: Double) {
        streamEventDispatcher.dispatch(EventType.STREAM_FULLSCREEN, streamContext.toStreamEvent(streamPosition))
    }

    override fun windowed(streamPosition: Double) {
        streamEventDispatcher.dispatch(EventType.STREAM_WINDOWED, streamContext.toStreamEvent(streamPosition))
    }

    override fun start(streamPosition: Double) {
        streamEventDispatcher.dispatch(EventType.STREAM_START, streamContext.toStreamEvent(streamPosition))
    }

    override fun stop(streamPosition: Double) {
        streamEventDispatcher.dispatch(EventType.STREAM_STOP, streamContext.toStreamEvent(streamPosition))
    }

    /**
     * For live streams the position is treated as an offset from now: with a clock of
     * 1,700,000,000 s and a position of -30, streamPosition becomes 1,699,999,970 and liveOffset
     * keeps the raw -30. For on-demand streams streamPosition is the position itself and no live
     * offset is set.
     */
    private fun StreamContext.toStreamEvent(streamPosition: Double): StreamEvent {
        val eventTime = System.currentTimeMillis().toDouble() / MILLIS_IN_SECOND
        return when (isLive) {
            true ->
                StreamEvent(
                    this,
                    streamPosition = eventTime + streamPosition,
                    liveOffset = streamPosition
                )

            else ->
                StreamEvent(
                    this,
                    streamPosition = streamPosition
                )
        }
    }

    /**
     * Seek applies the same live versus on-demand rule as the single-position case to both ends,
     * and the clock is read once so that both ends share the same base time.
     */
    private fun StreamContext.toStreamEvent(from: Double, to: Double): StreamEvent {
        val eventTime = System.currentTimeMillis().toDouble() / MILLIS_IN_SECOND
        return when (isLive) {
            true ->
                StreamEvent(
                    this,
                    streamPosition = eventTime + to,
                    seekFrom = eventTime + from,
                    liveOffset = to,
                    liveOffsetFrom = from
                )

            else ->
                StreamEvent(
                    this,
                    streamPosition = to,
                    seekFrom = from
                )
        }
    }

    companion object {
        /**
         * Divisor that turns milliseconds into seconds; Float keeps the division from truncating
         * to whole seconds.
         */
        private const val MILLIS_IN_SECOND = 1000F
    }
}
