package nl.telmelia.tag.sdk.throttler

import kotlin.time.Duration.Companion.seconds
import nl.telmelia.tag.sdk.internal.utils.TimeProvider
import nl.telmelia.tag.sdk.model.EventType
import nl.telmelia.tag.sdk.model.TagEvent
import nl.telmelia.tag.sdk.requireStreamEvent
import nl.telmelia.tag.sdk.throttler.utils.StreamTimer

/**
 * The EventThrottlerImpl class is responsible for throttling the
 * processing of events, ensuring that waypoints, playback controls,
 * and event intervals are respected according to a specific configuration.
 *
 * This class uses a timing mechanism for streams and applies custom logic
 * to handle waypoint throttling and playback events.
 *
 * @param timeProvider Provides the current time for time-based decisions.
 * @param config Configuration settings for the throttler.
 */
class EventThrottlerImpl(
    private val timeProvider: TimeProvider,
    private val config: ThrottlerConfig) : EventThrottler {
    /**
     * One timer is kept for each stream ID; entries are created as needed and are never removed,
     * and STREAM_COMPLETE and STREAM_STOP only reset them.
     */
    private val streamTimers = mutableMapOf<String, StreamTimer>()

    /**
     * Processes the given event in accordance with the throttling mechanism,
     * ensuring that events meet specific interval and state conditions before
     * triggering the provided action.
     *
     * @param event The TagEvent to be processed for throttling.
     * @param action A lambda function that represents the action to take if the event passes the throttling logic.
     */
    override fun throttleIfNecessary(event: TagEvent, action: (TagEvent) -> Unit) {
        // Use the `when` statement to handle different event types
        when(event.eventType) {
            EventType.STREAM_WAYPOINT -> {
                val streamTimer = getStreamTimerFor(event)
                // Once a waypoint has been registered, its running time is used, so the interval
                // stays fixed between two waypoints. For example, with a firstPeriod of 30s, the
                // waypoint after one registered at 29s still uses firstPeriodInterval.
                val runningTime = streamTimer.lastEventRunningTime ?: streamTimer.runningTime
                val intervalToUse = if (runningTime <= config.firstPeriod) {
                    config.firstPeriodInterval
                } else {
                    config.defaultEventInterval
                }

                // The first waypoint of a stream only starts the timer and sets the baseline;
                // action is not called for it.
                if (isFirstWaypoint(event)) {
                    streamTimer.start()
                    streamTimer.registerEvent()
                } else if (streamTimer.getElapsedSinceLastEvent() >= intervalToUse) {
                    streamTimer.registerEvent()
                    action(event)
                }
            }
            EventType.STREAM_START,
            EventType.STREAM_RESUME,
            EventType.STREAM_BUFFERING_COMPLETE -> {
                val streamTimer = getStreamTimerFor(event)
                // A timer whose running time is zero is not started here, so timing begins at the
                // first waypoint instead.
                if (streamTimer.runningTime > 0.seconds) {
                    streamTimer.start()
                }
                action(event)
            }
            EventType.STREAM_PAUSE,
            EventType.STREAM_BUFFERING -> {
                // Stopping the timer on pause and on buffering keeps that time out of the running
                // time that decides the interval.
                getStreamTimerFor(event).stop()
                action(event)
            }
            EventType.STREAM_COMPLETE,
            EventType.STREAM_STOP -> {
                getStreamTimerFor(event).reset()
                action(event)
            }
            else -> action(event)
        }
    }

    /**
     * Retrieves an existing StreamTimer for the given event's stream ID
     * or creates a new one if it does not exist.
     *
     * @param event The TagEvent containing the stream context from which the stream ID is derived.
     * @return The StreamTimer instance associated with the given event's stream ID.
     */
    private fun getStreamTimerFor(event: TagEvent): StreamTimer {
        // requireStreamEvent is called for every stream event type handled above, so it needs each
        // of them to carry a stream context.
        val streamId = event.requireStreamEvent().streamContext.streamId
        var timer = streamTimers[streamId]

        if (timer == null) {
            timer = StreamTimer(timeProvider)
            streamTimers[streamId] = timer
        }

        return timer
    }

    /**
     * Checks if the given event represents the first waypoint for its associated stream.
     *
     * @param event The TagEvent to be evaluated, which contains the stream context.
     * @return True if the event corresponds to the first waypoint in its associated stream, otherwise false.
     */
    private fun isFirstWaypoint(event: TagEvent) = getStreamTimerFor(event).getTimeSinceLastEvent() == null
}
