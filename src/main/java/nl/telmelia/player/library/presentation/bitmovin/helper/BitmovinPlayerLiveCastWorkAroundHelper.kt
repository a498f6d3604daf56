/*
 * Keeps a live stream's position when playback moves to a cast device. It records the player's
 * time shift in seconds when a device is chosen, when casting starts, or when a source loads while
 * casting, and reapplies that shift once playback runs. The cast listeners registered in init and
 * the one-shot Playing handler share timeSetOffset, where 0.0 means no shift is pending. Delays
 * run through a main-looper Handler, and onDestroy must be called to cancel them and unregister
 * the listeners.
 */
package nl.telmelia.player.library.presentation.bitmovin.helper

import android.content.Context
import android.os.Handler
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.event.next
import com.bitmovin.player.api.event.on
import java.util.concurrent.TimeUnit
import nl.telmelia.player.library.NPOCasting
import nl.telmelia.player.library.domain.extensions.tryCatch
import nl.telmelia.player.library.domain.player.model.NPOSourceConfig
import nl.telmelia.player.library.presentation.bitmovin.NPOPlayerBitmovin

/**
 * Applies a workaround for live casting.
 */
internal class BitmovinPlayerLiveCastWorkAroundHelper(
    private val npoPlayerBitmovin: NPOPlayerBitmovin,
    applicationContext: Context,
) {

    /**
     * Pending time shift in seconds; zero means nothing to apply, so a real shift of exactly zero
     * is never reapplied.
     */
    private var timeSetOffset: Double = 0.0
    private val handler = Handler(applicationContext.mainLooper)

    /**
     * Kept as a field so that the same instance passed to next can be removed with off in
     * onDestroy.
     */
    private val nextPlayingAfterCast: (PlayerEvent.Playing) -> Unit = {
        applyTimeShift()
    }

    private val nextPlayAfterCast: (PlayerEvent.Play) -> Unit = {
        scheduleNextPlaying()
    }

    /**
     * Captures the shift before the session starts; while paused, the shift waits for the next
     * Playing event, otherwise castStartedListener handles it.
     */
    @Suppress("MagicNumber")
    private val castDeviceSelectedListener: (PlayerEvent.CastWaitingForDevice) -> Unit = {
        timeSetOffset = npoPlayerBitmovin.getTimeShift(TimeUnit.SECONDS)

        if (npoPlayerBitmovin.isPaused) {
            scheduleNextPlaying()
        }
    }

    @Suppress("MagicNumber")
    private val castStartedListener: (PlayerEvent.CastStarted) -> Unit = {
        if (timeSetOffset == 0.0) {
            // Fallback for when no offset was captured at device selection.
            timeSetOffset = npoPlayerBitmovin.getTimeShift(TimeUnit.SECONDS)
        }

        if (timeSetOffset != 0.0) {
            if (npoPlayerBitmovin.isPaused.not()) {
                // While already playing, no new Playing event arrives, so the shift is applied
                // after a fixed 6000 ms and then cleared so it is not applied twice.
                handler.postDelayed({
                    applyTimeShift()
                    timeSetOffset = 0.0
                }, 6000)
            } else {
                scheduleNextPlaying()
            }
        }
    }

    init {
        npoPlayerBitmovin.player.on(castDeviceSelectedListener)
        npoPlayerBitmovin.player.on(castStartedListener)
    }

    /**
     * While casting, takes the new source's start offset as the pending shift; otherwise it clears
     * any stale shift.
     */
    fun loadingStarted(npoSourceConfig: NPOSourceConfig) {
        if (NPOCasting.isCastingConnected()) {
            timeSetOffset = npoSourceConfig.startOffset

            // A configured source means an item is being replaced during casting, which takes the
            // delayed start path.
            if (npoPlayerBitmovin.npoSourceConfig != null) {
                scheduleDelayedStart(npoSourceConfig)
            } else {
                if (npoSourceConfig.autoPlay) {
                    npoPlayerBitmovin.player.next<SourceEvent.Loaded> {
                        npoPlayerBitmovin.play()
                    }
                }
                scheduleNextPlaying()
            }
        } else {
            timeSetOffset = 0.0
        }
    }

    /**
     * When casting, play is delayed for a while after loading and the start offset is applied afterwards.
     */
    private fun scheduleDelayedStart(npoSourceConfig: NPOSourceConfig) {
        // When we are already casting and we play a next item we want to use a delayed starting
        val applyMagicCastSeekFix = NPOCasting.isCastingConnected() && npoPlayerBitmovin.npoSourceConfig != null
        npoPlayerBitmovin.player.next<SourceEvent.Loaded> {
            if (applyMagicCastSeekFix) {
                // Play starts 3000 ms after Loaded, and the start offset follows 500 ms later,
                // applied as is without the compensation.
                handler.postDelayed({
                    if (npoSourceConfig.autoPlay) {
                        npoPlayerBitmovin.play()
                    }
                    handler.postDelayed({
                        npoPlayerBitmovin.player.timeShift(npoSourceConfig.startOffset)
                    }, 500)
                }, 3000)
            } else {
                scheduleNextPlaying()
            }
        }
    }

    fun onDestroy() {
        tryCatch {
            timeSetOffset = 0.0
            // A null token removes every pending delayed task, including the 6000, 3000 and 500 ms
            // ones.
            handler.removeCallbacksAndMessages(null)
            npoPlayerBitmovin.player.off(castDeviceSelectedListener)
            npoPlayerBitmovin.player.off(castStartedListener)
            npoPlayerBitmovin.player.off(nextPlayAfterCast)
            npoPlayerBitmovin.player.off(nextPlayingAfterCast)
        }
    }

    private fun applyTimeShift() {
        // For example, a captured shift of -60 seconds is applied as -80.
        if (timeSetOffset != 0.0) {
            // A fixed compensation value is subtracted for the cast connection delay.
            npoPlayerBitmovin.player.timeShift(timeSetOffset - CAST_TIME_OFFSET_TO_COMPENSATE_CONNECTION_DELAY_IN_SECONDS)
        }
    }

    /**
     * The default is read at call time, so a call with no argument keeps the current offset; the
     * handler runs only on the next Playing event.
     */
    private fun scheduleNextPlaying(newTimeOffset: Double = timeSetOffset) {
        timeSetOffset = newTimeOffset
        npoPlayerBitmovin.player.next<PlayerEvent.Playing>(nextPlayingAfterCast)
    }

    companion object {
        /**
         * Seconds subtracted from the live offset to compensate the cast connection delay.
         */
        const val CAST_TIME_OFFSET_TO_COMPENSATE_CONNECTION_DELAY_IN_SECONDS = 20
    }
}
