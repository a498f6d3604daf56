package nl.telmelia.tag.sdk.throttler

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/**
 * Represents the configuration for the event throttler, defining the intervals
 * and timeframes used for throttling logic within the implementation.
 *
 * @property firstPeriod
 *  Duration of the initial time period immediately after the stream/waypoints starts.
 *  Default value is 0 seconds
 *
 * @property firstPeriodInterval
 *  Interval to apply for waypoints sent during the `firstPeriod`.
 *  Default value is 0 seconds
 *
 * @property defaultEventInterval
 * Interval to use for waypoints sent after the `firstPeriod` value.
 * Default value is 60 seconds
 */
data class ThrottlerConfig(
    val firstPeriod: Duration = 0.seconds,
    val firstPeriodInterval: Duration = 0.seconds,
    val defaultEventInterval: Duration = 60.seconds
)
