/*
 * Counts elapsed milliseconds on a coroutine scope tied to one Job. start launches a loop that
 * waits an interval, passes the elapsed count to onTick and adds the interval. Once the count
 * reaches duration it calls onFinish, then stop. current can be read while the loop runs.
 */
package nl.telmelia.player.library.presentation.utils

import kotlin.time.Duration
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class CountDownTicker(
    private val interval: Duration,
    private val duration: Duration,
    private val onTick: (current: Long) -> Unit,
    private val onFinish: () -> Unit,
    dispatcher: CoroutineDispatcher = Dispatchers.Default
) {
    private val job = Job()
    private val scope = CoroutineScope(dispatcher + job)

    var current: Long = 0

    fun start(currentPreset: Long? = 0) {
        scope.launch {
            current = currentPreset ?: 0
            // A preset at or past duration finishes at once, with no tick.
            if (current >= duration.inWholeMilliseconds) {
                onFinish()
                stop()
                return@launch
            }
            delay(interval)
            while (true) {
                // Reports the value before adding, so interval 15 and duration 30 give ticks 0 and
                // 15, then finish.
                onTick(current)
                current += interval.inWholeMilliseconds
                if (current >= duration.inWholeMilliseconds) {
                    onFinish()
                    stop()
                    break
                } else {
                    delay(interval)
                }
            }
        }
    }

    fun stop() {
        job.cancel()
    }

    fun cleanup() {
        scope.cancel()
    }
}
