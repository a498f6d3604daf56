/*
 * Shows a card offering the next video. When auto-play is enabled, a frame inside the card shrinks
 * from full width to zero over the PlayNext duration, and the listener is then told the play was
 * automatic. Ticker callbacks run off the main thread and post every layout change back to the
 * frame. The current PlayNext and the elapsed milliseconds go into MyState, so a restored view
 * resumes the countdown where it stopped.
 */
package nl.telmelia.player.library.presentation.view

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Dispatchers
import nl.telmelia.player.library.domain.player.ui.model.PlayNext
import nl.telmelia.player.library.library.R
import nl.telmelia.player.library.library.databinding.ViewNpoCountdownButtonBinding
import nl.telmelia.player.library.presentation.utils.CountDownTicker

/**
 * A countdown button used for showing the option to play the next video
 */
public class NPOCountdownButton @JvmOverloads public constructor(
    context: Context,
    attrs: AttributeSet? = null
) : CardView(context, attrs) {

    /**
     * Called with true on a user click and with false when the countdown ends by itself.
     */
    private var listener: ((automated: Boolean) -> Unit)? = null
    private var playNext: PlayNext? = null
    private var countDownTicker: CountDownTicker? = null
    internal val binding = ViewNpoCountdownButtonBinding.inflate(
        LayoutInflater.from(context),
        this
    )

    init {
        radius = context.resources.getDimension(R.dimen.npo_player_button_corner_radius)
        isClickable = true
        isFocusable = true
        contentDescription = resources.getString(R.string.npo_player_play_next_btn)
    }

    public fun setAutomatedClickListener(listener: ((automated: Boolean) -> Unit)?) {
        this.listener = listener
        // Clicks report true; the countdown's finish reads the field instead and reports false.
        super.setOnClickListener { listener?.invoke(true) }
    }

    /**
     * Save all appropriate state to [Parcelable].
     */
    override fun onSaveInstanceState(): Parcelable = MyState(
        superSavedState = super.onSaveInstanceState(),
        playNext = playNext?.toParcelable(),
        progressMs = countDownTicker?.current
    )

    /**
     * Restore all appropriate state from [Parcelable].
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        // Any other Parcelable type gives null here, and the raw state is passed to the superclass
        // unchanged.
        val myState = (state as? MyState)
        super.onRestoreInstanceState(myState?.superSavedState ?: state)
        playNext = myState?.playNext?.toDomain()
        // A saved PlayNext restarts the countdown from the saved elapsed milliseconds, or from
        // zero when none were saved.
        playNext?.let { showCountdownButton(it, myState?.progressMs) }
    }

    public fun showCountdownButton(playNext: PlayNext) {
        showCountdownButton(playNext, null)
    }

    private fun showCountdownButton(playNext: PlayNext, progressMs: Long?) {
        this.playNext = playNext

        if (playNext.autoPlayNextEnabled) {
            startCountdown(progressMs, playNext)
        } else {
            cancelTimer()

            // Show the non animated contents again
            binding.frameLayout.updateLayoutParams<ConstraintLayout.LayoutParams> {
                matchConstraintPercentWidth = 0f
            }
        }
    }

    public fun cancelCountdown() {
        // With playNext cleared, onSaveInstanceState stores no PlayNext, so a later restore does
        // not restart anything.
        playNext = null
        cancelTimer()
    }

    private fun cancelTimer() {
        // stop cancels the ticker's job and cleanup cancels its scope; dropping the reference
        // makes each countdown build a fresh ticker.
        countDownTicker?.stop()
        countDownTicker?.cleanup()
        countDownTicker = null
    }

    private fun startCountdown(progressMs: Long?, playNext: PlayNext) {
        cancelTimer()

        binding.frameLayout.updateLayoutParams<ConstraintLayout.LayoutParams> {
            // The frame starts at full width and shrinks as ticks arrive.
            matchConstraintPercentWidth = 1f
        }

        // PlayNext.duration is read as seconds, so 10 becomes 10000 ms.
        val countdownDuration = playNext.duration.toDuration(DurationUnit.SECONDS)
        // Each tick gives the elapsed milliseconds. With a 10 s duration, a tick of 2500 gives 1 -
        // 2500/10000 = 0.75 of the width. The ticker runs on Dispatchers.IO, so both callbacks
        // post to the frame instead of changing the views directly.
        countDownTicker = CountDownTicker(
            COUNT_DOWN_INTERVAL_TIME_IN_MILLIS,
            countdownDuration,
            onTick = { tick ->
                val percentage = 1f.minus(
                    tick.toFloat().div(countdownDuration.inWholeMilliseconds)
                )
                binding.frameLayout.post {
                    binding.frameLayout.updateLayoutParams<ConstraintLayout.LayoutParams> {
                        matchConstraintPercentWidth = percentage
                    }
                }
            },
            onFinish = {
                binding.frameLayout.post {
                    // Runs on the frame's thread after the ticker posts it. The listener receives
                    // false to mark an automatic play, and the frame collapses to zero width.
                    this@NPOCountdownButton.playNext = null
                    listener?.invoke(false)
                    binding.frameLayout.updateLayoutParams<ConstraintLayout.LayoutParams> {
                        matchConstraintPercentWidth = 0f
                    }
                }
            },
            dispatcher = Dispatchers.IO
        )
        // A null progress starts from zero inside the ticker.
        countDownTicker?.start(progressMs)
    }

    /**
     * State saving and restoring
     */
    private class MyState : BaseSavedState {

        /**
         * writeToParcel does not call the BaseSavedState version, so superSavedState is kept here
         * and written by hand as the first value.
         */
        val superSavedState: Parcelable?
        val playNext: PlayNextParcelable?
        val progressMs: Long?

        constructor(
            superSavedState: Parcelable?,
            playNext: PlayNextParcelable?,
            progressMs: Long?
        ) : super(superSavedState) {
            this.superSavedState = superSavedState
            this.playNext = playNext
            this.progressMs = progressMs
        }

        /**
         * Each optional value is preceded by an int flag, 1 when present and 0 when null;
         * createFromParcel must read in exactly this order.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeParcelable(superSavedState, flags)
            playNext?.run {
                out.writeInt(1)
                this.writeToParcel(out, flags)
            } ?: out.writeInt(0)
            progressMs?.run {
                out.writeInt(1)
                out.writeLong(this)
            } ?: out.writeInt(0)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<MyState> {
            /**
             * Reads the superstate first, then the PlayNext flag and its fields, then the progress
             * flag and its long, mirroring writeToParcel.
             */
            override fun createFromParcel(parcelIn: Parcel): MyState = MyState(
                parcelIn.readParcelable(MyState::class.java.classLoader),
                if (parcelIn.readInt() == 0) null else PlayNextParcelable.CREATOR.createFromParcel(
                    parcelIn
                ),
                if (parcelIn.readInt() != 0) parcelIn.readLong() else null
            )

            override fun newArray(size: Int): Array<MyState?> = arrayOfNulls(size)
        }
    }

    /**
     * Parcelable needs to be used in order to save the state
     * [PlayNext] is the same thing but we don't want to rely on a data class from the domain in this view
     */
    private class PlayNextParcelable(
        val showPlayNext: Boolean,
        val duration: Int,
        val offset: Int,
        val autoPlayNextEnabled: Boolean
    ) : Parcelable {

        override fun describeContents(): Int = 0

        /**
         * Booleans are stored as ints 1 or 0, and createFromParcel must read the four values back
         * in this same order.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(if (showPlayNext) 1 else 0)
            dest.writeInt(duration)
            dest.writeInt(offset)
            dest.writeInt(if (autoPlayNextEnabled) 1 else 0)
        }

        fun toDomain(): PlayNext {
            return PlayNext(
                showPlayNext = showPlayNext,
                duration = duration,
                offset = offset,
                autoPlayNextEnabled = autoPlayNextEnabled
            )
        }

        companion object CREATOR : Parcelable.Creator<PlayNextParcelable> {
            override fun createFromParcel(parcel: Parcel): PlayNextParcelable {
                return PlayNextParcelable(
                    showPlayNext = parcel.readInt() != 0,
                    duration = parcel.readInt(),
                    offset = parcel.readInt(),
                    autoPlayNextEnabled = parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<PlayNextParcelable?> {
                return arrayOfNulls(size)
            }
        }
    }

    private fun PlayNext.toParcelable() = PlayNextParcelable(
        showPlayNext = showPlayNext,
        duration = duration,
        offset = offset,
        autoPlayNextEnabled = autoPlayNextEnabled
    )

    public companion object {
        // Ticks every 15 ms, so a 10 s countdown updates the width 667 times before finishing.
        private val COUNT_DOWN_INTERVAL_TIME_IN_MILLIS = 15.milliseconds
    }
}
