/*
 * Shows an ad playback overlay: a header with the ad count, a progress bar with a countdown timer,
 * a call-to-action button and, on wide screens, play/pause, volume and full-screen controls. The
 * player drives it through the AdsOverlay calls. setAdInfo sets the header and the bar's
 * millisecond maximum, then play, updateAdProgress, pause and resume update the bar, timer and
 * play icon. Layout values come from a ViewState built from the current Configuration, applied at
 * construction and again on each configuration change. Click handlers live in lambda fields that
 * the view listeners call through, so the setters may run at any time and destroy turns every
 * handler into a no-op.
 */
package nl.telmelia.player.library.sterads.presentation.ui

import android.animation.LayoutTransition
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.core.view.updateMarginsRelative
import java.util.Locale
import kotlin.math.ceil
import kotlin.time.Duration.Companion.seconds
import nl.telmelia.player.library.domain.ads.AdsOverlay
import nl.telmelia.player.library.sterads.R
import nl.telmelia.player.library.sterads.databinding.SterOverlayBinding

/**
 * Width in dp, compared with screenWidthDp. Widths of 600 or more show the controls and use the
 * larger general spacing.
 */
private const val CONTROLS_THRESHOLD = 600

/**
 * A Double, so Int.toSeconds divides without truncating: 2500 gives 2.5.
 */
private const val SECOND_IN_MILLIS = 1_000.0

private fun Int.toSeconds() = this / SECOND_IN_MILLIS

/**
 * toInt truncates toward zero, so 1.2345 s becomes 1234 ms.
 */
private fun Double.toMillis() = (this * SECOND_IN_MILLIS).toInt()

/**
 * The SterOverlayView is a view that implements the AdsOverlay interface and can be used to
 * display ads in the player. It is part of the ster library.
 * The view is made up of two main parts: the main content and the controls.
 * The main content displays the ad progress, header and call to action button.
 * The controls are used to play, pause, mute and unmute the ad.
 */
class SterOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs), AdsOverlay {

    private val binding: SterOverlayBinding

    // Default no-op lambdas make clicks that arrive before a setter runs, or after destroy, do
    // nothing.
    private var onCtaClick: () -> Unit = {}
    private var onOverlayClick: () -> Unit = {}
    private var onVolumeClick: () -> Unit = {}
    private var onFullScreenClick: () -> Unit = {}

    init {
        // Passing this as parent attaches the inflated layout directly to this ConstraintLayout.
        binding = SterOverlayBinding.inflate(LayoutInflater.from(context), this)
        clipChildren = false
        clipToPadding = false
        // Animates the layout changes that follow visibility toggles such as the CTA group and the
        // play icon.
        layoutTransition = LayoutTransition()

        with(resources.configuration) {
            setupView(getViewStateForConfig(this))
        }
        // Shows the call to action only if a browser can handle links.
        enableCallToAction(true)
    }

    // Runs at construction and on every configuration change. It reapplies sizes and margins and
    // rebinds listeners, which read the callback fields at click time.
    private fun setupView(viewState: ViewState) {
        binding.sterControls.root.isVisible = viewState.showControls

        binding.sterContent.root.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            setMargins(
                viewState.contentMargin,
                viewState.contentMargin,
                viewState.contentMargin,
                viewState.contentMargin,
            )
        }

        binding.sterContent.sterLogo.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            height = viewState.logoHeight
        }

        with(binding.sterContent) {
            sterDurationText.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewState.textSizeTimer)
            sterHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewState.textSizeHeader)
            sterCtaText.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewState.textSizeCta)

            // A tap on the content area goes to the overlay callback, the same one the play/pause
            // button uses below.
            root.setOnClickListener { onOverlayClick() }
            sterCtaButton.setOnClickListener { onCtaClick() }
        }

        with(binding.sterControls) {
            root.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                updateMarginsRelative(
                    start = viewState.contentMargin,
                    top = topMargin, // keep original top
                    end = viewState.contentMargin,
                    bottom = viewState.contentMargin,
                )
            }
            root.isVisible = viewState.showControls

            // Route the control buttons to the current click callbacks
            sterPlayPause.setOnClickListener { onOverlayClick() }
            sterVolume.setOnClickListener { onVolumeClick() }
            sterFullScreen.setOnClickListener { onFullScreenClick() }
        }
        // Resets the countdown to 00:00. After a configuration change the timer shows this until
        // the next updateAdProgress.
        updateTimer(progress = 0.0, duration = 0.0)
    }

    override fun setAdInfo(current: Int, totalAds: Int, duration: Double) {
        updateHeader(current, totalAds)
        // Rounds the duration up to whole seconds before converting to ms: 14.2 s gives a max of
        // 15000.
        binding.sterContent.sterProgress.max = ceil(duration).toMillis()
    }

    override fun play() {
        updatePlayPauseButton(isPlaying = true)
        // Moves the bar back to zero, and the timer shows the full rounded duration.
        updateAdProgress(0.0)
    }

    override fun pause() {
        updatePlayPauseButton(isPlaying = false)
    }

    override fun resume() = updatePlayPauseButton(isPlaying = true)

    override fun mute() = binding.sterControls.sterVolume.setImageResource(R.drawable.ster_ic_sound_muted)

    override fun unmute() = binding.sterControls.sterVolume.setImageResource(R.drawable.ster_ic_sound_enabled)

    // Takes progress in seconds, sets the bar in ms and derives the timer from the bar's max. With
    // max 15000 and progress 3.4, the bar is set to 3400 and the timer shows 00:11.
    override fun updateAdProgress(progress: Double) {
        with(binding.sterContent.sterProgress) {
            setProgress(progress.toMillis(), true)
            updateTimer(progress, max.toSeconds())
        }
    }

    override fun enableCallToAction(enable: Boolean) {
        // The CTA group is shown only when the caller asks for it and a browser activity exists.
        val shouldEnable = enable && isBrowserInstalled()
        binding.sterContent.sterCtaGroup.isVisible = shouldEnable
    }

    // The call to action is hidden in picture-in-picture. On exit it comes back only if a browser
    // is still found.
    override fun onPictureInPictureEntered() = enableCallToAction(false)

    override fun onPictureInPictureExited() = enableCallToAction(true)

    private fun updateHeader(current: Int, total: Int) {
        binding.sterContent.sterHeader.text = binding.sterContent.sterHeader.context.getString(
            R.string.ster_ad_current_with_total,
            current,
            total,
        )
    }

    private fun updateTimer(progress: Double, duration: Double) {
        // Zero or negative remaining time, such as progress past the duration, is shown as 0.
        val remaining = (duration - progress)
            .seconds
            .takeIf { it.isPositive() }
            ?: 0.seconds

        val minutes = remaining.inWholeMinutes
        // Takes the seconds part (0–59) after whole minutes: 75.9 s gives 1 minute and 15 seconds,
        // shown as "01:15".
        val seconds = remaining.toComponents { _, seconds, _ -> seconds }

        // Locale.ROOT keeps the digits ASCII whatever the device locale.
        binding.sterContent.sterDurationText.text =
            String.format(Locale.ROOT, "%02d:%02d", minutes, seconds)
    }

    private fun updatePlayPauseButton(isPlaying: Boolean) {
        // The large play icon is only needed when the controls are hidden
        val shouldShowIcon = !isPlaying && !binding.sterControls.root.isVisible
        // Depends on the controls' visibility, which setupView sets from the screen width.
        binding.sterPlayIcon.isVisible = shouldShowIcon

        with(binding.sterControls.sterPlayPause) {
            if (isPlaying) {
                setImageResource(R.drawable.ster_ic_pause)
                contentDescription = context.getString(R.string.ster_cd_pause)
            } else {
                setImageResource(R.drawable.ster_ic_play)
                contentDescription = context.getString(R.string.ster_cd_play)
            }
        }
    }

    // Checks whether any activity accepts a browsable VIEW intent for an https URI.
    private fun isBrowserInstalled(): Boolean {
        val browserIntent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse("https://"),
        ).apply {
            addCategory(Intent.CATEGORY_BROWSABLE)
        }
        val activities = context.packageManager.queryIntentActivities(
            browserIntent,
            PackageManager.MATCH_ALL,
        )
        return activities.isNotEmpty()
    }

    override fun destroy() {
        // Only the stored callbacks are cleared. The view listeners stay attached but now call
        // no-ops.
        onCtaClick = {}
        onOverlayClick = {}
        onVolumeClick = {}
        onFullScreenClick = {}
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // A null configuration leaves the current layout as it is.
        newConfig ?: return

        setupView(getViewStateForConfig(newConfig))
    }

    private fun getViewStateForConfig(config: Configuration): ViewState {
        // Only the spacing depends on width. The other dimensions are read unchanged from
        // resources on each call.
        val large = config.screenWidthDp >= CONTROLS_THRESHOLD
        val contentMargin = resources.getDimensionPixelSize(
            if (large) R.dimen.ster_spacing_general else R.dimen.ster_spacing_smaller,
        )
        val logoHeight = resources.getDimensionPixelSize(R.dimen.ster_logo_height)
        val textSizeTimer = resources.getDimension(R.dimen.ster_text_size_timer)
        val textSizeHeader = resources.getDimension(R.dimen.ster_text_size_header)
        val textSizeCta = resources.getDimension(R.dimen.ster_text_size_cta)
        return ViewState(
            large,
            contentMargin,
            logoHeight,
            textSizeTimer,
            textSizeHeader,
            textSizeCta,
        )
    }

    // The four setters only store the lambda, and the existing button listeners pick it up on the
    // next click.
    override fun setFullScreenClickListener(action: () -> Unit) {
        onFullScreenClick = action
    }

    override fun setOnCtaClickListener(action: () -> Unit) {
        onCtaClick = action
    }

    override fun setOverlayClickListener(action: () -> Unit) {
        onOverlayClick = action
    }

    override fun setVolumeClickListener(action: () -> Unit) {
        onVolumeClick = action
    }
}
