/*
 * Contract for a start/stop timer whose accumulated running time is read as a Duration.
 */
package nl.telmelia.tag.sdk.throttler.utils

import kotlin.time.Duration

internal interface Timer {
    fun start()

    fun stop()

    fun reset()

    val runningTime: Duration
}
