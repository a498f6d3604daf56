/*
 * Wraps a Timer (a TimerImpl by default) and adds event marks, so that time since the last
 * registered event can be read two ways. registerEvent stores both the inner timer's running time
 * and the wall-clock millis. The first read counts only running time, and the second counts
 * wall-clock time, paused spans included.
 */
package nl.telmelia.tag.sdk.throttler.utils

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

import nl.telmelia.tag.sdk.internal.utils.TimeProvider

internal class StreamTimer(
    private val timeProvider: TimeProvider,
    private val timer: Timer = TimerImpl(timeProvider),
) : Timer {
    var lastEventRunningTime: Duration? = null
        private set
    private var lastEventTime: Long? = null

    fun registerEvent() {
        lastEventRunningTime = runningTime
        lastEventTime = timeProvider.currentTimeMillis
    }

    fun getTimeSinceLastEvent(): Duration? = lastEventTime
        ?.let { timeProvider.timePassedSince(it).toDuration(DurationUnit.MILLISECONDS) }

    /**
     * Example: the timer runs 5s, an event is registered, it runs 3s more and then stops for 10s;
     * this returns 3s, while getTimeSinceLastEvent returns about 13s. With no event registered, it
     * returns the whole running time.
     */
    fun getElapsedSinceLastEvent(): Duration = runningTime.minus(lastEventRunningTime ?: Duration.ZERO)

    override fun reset() {
        lastEventRunningTime = null
        lastEventTime = null
        timer.reset()
    }

    override val runningTime: Duration
        get() = timer.runningTime

    override fun start() {
        timer.start()
    }

    override fun stop() {
        timer.stop()
    }
}
