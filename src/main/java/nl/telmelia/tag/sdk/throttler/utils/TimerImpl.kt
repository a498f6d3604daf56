/*
 * Stopwatch that sums milliseconds over successive start/stop runs. runningDuration holds the
 * closed runs and startTime marks the open one. While the timer is RUNNING, runningTime adds the
 * open run on top. A start while running or a stop while stopped is ignored, so repeated calls
 * neither restart a run nor count it twice.
 */
package nl.telmelia.tag.sdk.throttler.utils

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

import nl.telmelia.tag.sdk.internal.utils.TimeProvider

internal class TimerImpl(private val timeProvider: TimeProvider) : Timer {
    private var startTime: Long? = null
    private var runningDuration: Long = 0
    private var state: TimerState = TimerState.STOPPED

    override val runningTime: Duration
        get() = when (state) {
            TimerState.RUNNING -> {
                // Example: a 2000ms run, a stop, then a start; 500ms later this gives 2500ms.
                runningDuration + untilNow(startTime)
            }

            TimerState.STOPPED -> runningDuration
        }.toDuration(DurationUnit.MILLISECONDS)

    override fun start() {
        if (state == TimerState.STOPPED) {
            state = TimerState.RUNNING
            startTime = timeProvider.currentTimeMillis
        }
    }

    override fun stop() {
        if (state == TimerState.RUNNING) {
            state = TimerState.STOPPED
            runningDuration += untilNow(startTime)
        }
    }

    /**
     * Returns the timer to stopped with zero total, whatever its state.
     */
    override fun reset() {
        state = TimerState.STOPPED
        startTime = null
        runningDuration = 0
    }

    // Milliseconds passed since the given time, or 0 when no time is set
    private fun untilNow(timeMillis: Long?): Long {
        return timeMillis?.let { timeProvider.timePassedSince(it) } ?: 0
    }

    private enum class TimerState {
        RUNNING,
        STOPPED,
    }
}
