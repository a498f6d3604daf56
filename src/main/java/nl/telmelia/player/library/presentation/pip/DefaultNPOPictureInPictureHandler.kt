/*
 * Keeps an activity's picture-in-picture state in step with an NPO player and its video view.
 * Assigning the view pushes PiP params to the activity once the view has bounds. The activity's
 * mode-change listener forwards each change to the current view, and on leaving PiP it routes
 * through exitPictureInPicture to emit Exited. enterPictureInPicture checks availability, resumes
 * playback, and rebuilds the params. It then enters PiP and emits Entered to the listener of a
 * Bitmovin-backed player.
 */
package nl.telmelia.player.library.presentation.pip

import android.app.PictureInPictureParams
import android.content.pm.PackageManager
import android.graphics.Rect
import android.os.Build
import android.view.View
import androidx.activity.ComponentActivity
import nl.telmelia.player.library.NPOCasting
import nl.telmelia.player.library.domain.common.enums.AVType
import nl.telmelia.player.library.domain.events.NpoPlayerEvent
import nl.telmelia.player.library.domain.player.NPOPlayer
import nl.telmelia.player.library.domain.player.ui.model.NPOPictureInPictureHandler
import nl.telmelia.player.library.presentation.bitmovin.NPOPlayerBitmovin
import nl.telmelia.player.library.presentation.view.NPOVideoPlayerView

class DefaultNPOPictureInPictureHandler constructor(
    private val activity: ComponentActivity,
    private val npoPlayer: NPOPlayer,
) : NPOPictureInPictureHandler {

    /**
     * A non-null view triggers a params update once laid out. Setting null only drops the
     * reference, and the activity keeps the last params it received.
     */
    internal var npoVideoPlayerView: NPOVideoPlayerView? = null
        set(value) {
            field = value

            if (value == null) return

            // Update the params once the view has a valid layout
            if (value.isLaidOut && !value.isLayoutRequested) {
                updatePictureInPictureParams()
            } else {
                // The listener removes itself after the first layout pass, so each assigned view
                // recomputes the params once rather than on every later relayout.
                value.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int,
                    ) {
                        v.removeOnLayoutChangeListener(this)
                        updatePictureInPictureParams()
                    }
                })
            }
        }

    /**
     * Registered once per handler. The lambda reads the property on each call, so a view assigned
     * later still gets mode changes.
     */
    init {
        activity.addOnPictureInPictureModeChangedListener { state ->
            npoVideoPlayerView?.onPictureInPictureModeChanged(
                isInPictureInPictureMode = state.isInPictureInPictureMode,
                newConfig = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // PiP mode state exposes newConfig only from API 26, so older devices get the
                    // activity's current configuration.
                    state.newConfig
                } else {
                    activity.resources.configuration
                },
            )

            // Leaving PiP by any route ends up here, so Exited is emitted even when
            // exitPictureInPicture was not called directly.
            if (!state.isInPictureInPictureMode) {
                exitPictureInPicture()
            }
        }
    }

    /**
     * All three conditions must hold. An audio source or a missing source config gives false, as
     * does an active cast session.
     */
    override val isPictureInPictureAvailable: Boolean
        get() = activity.packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE) &&
                npoPlayer.npoSourceConfig?.avType == AVType.VIDEO &&
                !NPOCasting.isCastingConnected()

    override val isPictureInPicture: Boolean
        get() = activity.isInPictureInPictureMode

    override fun enterPictureInPicture() {
        if (!isPictureInPictureAvailable) return

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A paused player is started first, so the PiP window opens playing.
            if (npoPlayer.isPaused) {
                npoPlayer.play()
            }

            // On API 26 and above this is never null, so the activity always receives the freshly
            // built params.
            updatePictureInPictureParams()?.let { params ->
                activity.enterPictureInPictureMode(params)
            }

            // Notify listener
            (npoPlayer as? NPOPlayerBitmovin)
                ?.npoPiPlayerListener
                ?.onPiPEvent(NpoPlayerEvent.PictureInPicture.Entered)
        }
    }

    override fun exitPictureInPicture() {
        // Notify listener
        (npoPlayer as? NPOPlayerBitmovin)
            ?.npoPiPlayerListener
            ?.onPiPEvent(NpoPlayerEvent.PictureInPicture.Exited)
    }

    /**
     * Returns null below API 26, where nothing is built or set. Otherwise the params are also
     * stored on the activity.
     */
    private fun updatePictureInPictureParams(): PictureInPictureParams? {
        var pipParams: PictureInPictureParams? = null

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val sourceRectHint: Rect = Rect()
            var builder: PictureInPictureParams.Builder = PictureInPictureParams.Builder()

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                builder = builder.setTitle(npoPlayer.npoSourceConfig?.title)
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                builder = builder.setSeamlessResizeEnabled(false)
            }

            // With no view or player view, the hint stays an empty rect. Otherwise it takes the
            // player view's visible bounds in window coordinates.
            npoVideoPlayerView?.getPlayerView()?.getGlobalVisibleRect(sourceRectHint)
            pipParams = builder
                .setSourceRectHint(sourceRectHint)
                .build()

            activity.setPictureInPictureParams(pipParams)
        }

        return pipParams
    }
}
