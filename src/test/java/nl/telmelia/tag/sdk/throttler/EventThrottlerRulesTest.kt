package nl.telmelia.tag.sdk.throttler

import kotlin.time.Duration.Companion.seconds
import nl.telmelia.tag.sdk.internal.domain.model.InferredContext
import nl.telmelia.tag.sdk.internal.domain.model.PageContext
import nl.telmelia.tag.sdk.internal.domain.model.PlatformContext
import nl.telmelia.tag.sdk.internal.domain.model.ScreenOrientation
import nl.telmelia.tag.sdk.internal.domain.model.StreamContext
import nl.telmelia.tag.sdk.internal.domain.model.TagContext
import nl.telmelia.tag.sdk.internal.utils.TimeProvider
import nl.telmelia.tag.sdk.model.EventType
import nl.telmelia.tag.sdk.model.PageEvent
import nl.telmelia.tag.sdk.model.StreamEvent
import nl.telmelia.tag.sdk.model.TagEvent
import org.junit.Assert.assertEquals
import org.junit.Test

/** The waypoint rules, with the ATInternet plugin's config and a clock the test moves. */
class EventThrottlerRulesTest {
    /**
     * The clock starts at 1,000,000 ms and moves only through at().
     */
    private val clock = object : TimeProvider {
        override var currentTimeMillis = 1_000_000L
        override fun timePassedSince(timestampMillis: Long) = currentTimeMillis - timestampMillis
    }
    /**
     * Same shape as the plugin's config: for the first 60 s at most one waypoint per 10 s, then
     * one per 60 s.
     */
    private val throttler = EventThrottlerImpl(clock, ThrottlerConfig(
        firstPeriod = 60.seconds, firstPeriodInterval = 10.seconds, defaultEventInterval = 60.seconds))
    private val sent = mutableListOf<Long>()

    private fun event(type: EventType) = TagEvent(type,
        InferredContext("e", null, "p", false, "s", false, clock.currentTimeMillis),
        PlatformContext(1, 1, 1f, ScreenOrientation.PORTRAIT, "ua", "2.0.4"),
        TagContext("tv.bvn.app", 0, "app", "3.0.13", null, false),
        PageEvent(PageContext("page"), streamEvent = StreamEvent(StreamContext(600.0, "VOD_1", "p1", "video", "4.6.1", "1.0", false), 0.0)))

    /** Moves the clock [seconds] on, then offers [type]; a waypoint that passes is recorded at its second. */
    private fun at(seconds: Int, type: EventType = EventType.STREAM_WAYPOINT) {
        clock.currentTimeMillis += seconds * 1000L
        // Records seconds since the start: after twelve 5 s steps, (1,060,000 − 1,000,000) / 1000
        // = 60.
        throttler.throttleIfNecessary(event(type)) { if (type == EventType.STREAM_WAYPOINT) sent += (clock.currentTimeMillis - 1_000_000L) / 1000 }
    }

    @Test
    fun waypointsAreSpacedByTheFirstPeriodIntervalThenByTheDefaultOne() {
        at(0) // the first waypoint only starts the timer
        // The calls fall at 5, 10, … 60 s; every other one passes.
        repeat(12) { at(5) } // one waypoint each 5 s: every 10 s in the first minute
        assertEquals(listOf(10L, 20L, 30L, 40L, 50L, 60L), sent)
        repeat(14) { at(5) } // the one after the waypoint at 60 s still waits 10 s, then once a minute
        // The fourteen further steps reach 65 … 130 s: 70 is 10 s after 60, and 130 is 60 s after
        // 70.
        assertEquals(listOf(10L, 20L, 30L, 40L, 50L, 60L, 70L, 130L), sent)
    }

    @Test
    fun pausedTimeDoesNotCountAndStopStartsOver() {
        at(0)
        at(5)
        at(0, EventType.STREAM_PAUSE)
        at(300) // paused: the waypoint 300 s later is only 5 s of playing after the last one
        at(0, EventType.STREAM_RESUME)
        at(5)
        // The clock reads 310 s, yet only 10 s of play lie between the timer's start and this
        // waypoint.
        assertEquals(listOf(310L), sent)

        at(0, EventType.STREAM_STOP)
        at(30) // after a stop the next waypoint is a first one again
        at(10)
        // The stop is at 310 s, the first waypoint after it at 340 s restarts the timer, and the
        // one at 350 s passes 10 s later.
        assertEquals(listOf(310L, 350L), sent)
    }
}
