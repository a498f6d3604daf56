/*
 * Mirrors ExoPlayer's play intent and playback state into the player store, and emits the Play,
 * Paused and Ready events. At construction it registers its listener and applies the current state
 * once, play state before playback state. After that, the three listener callbacks re-run the same
 * two appliers, and skip all work once disposed or while the store is blocked. Each applier reads
 * whether playback is active before it dispatches. Play is emitted only when playback was not yet
 * active, and Paused only when it was.
 */
package com.bitmovin.player.core.playback

import androidx.media3.common.Player
import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.core.event.EventEmitter2
import com.bitmovin.player.core.exoplayer.ExoPlayerWrapper
import com.bitmovin.player.core.state.PlaybackState
import com.bitmovin.player.core.state.PlaybackTarget
import com.bitmovin.player.core.state.SuppressionReason
import com.bitmovin.player.core.state.isActive
import com.bitmovin.player.core.status.isStoreBlocked
import com.bitmovin.player.core.store.PlayerStore
import com.bitmovin.player.core.store.StoreAction

internal class PlaybackStateEmitter(
    private val store: PlayerStore,
    private val eventEmitter: EventEmitter2,
    private val exoPlayer: ExoPlayerWrapper,
) : Disposable {
    private val listener = PlaybackStateListener()
    private var disposed = false
    /**
     * Makes sure Ready is emitted only once per instance, the first time the player reaches
     * STATE_READY.
     */
    private var readyEmitted = false

    init {
        exoPlayer.addListener(listener)
        applyPlayState(
            exoPlayer.playWhenReady,
            exoPlayer.playbackState,
            exoPlayer.playbackSuppressionReason,
        )
        applyPlaybackState(exoPlayer.playbackState)
    }

    override fun dispose() {
        disposed = true
        exoPlayer.removeListener(listener)
    }

    /**
     * Play with no suppression dispatches Play, and also Playing if the player is already ready.
     * Otherwise it dispatches Paused or a suppression reason. hasStartedPlayback is read before
     * any dispatch, so the events reflect the state from before this call.
     */
    private fun applyPlayState(
        playWhenReady: Boolean,
        playbackState: Int,
        suppressionReason: Int,
    ) {
        val hasStartedPlayback = store.playbackState.state.value.isActive
        if (playWhenReady && suppressionReason == Player.PLAYBACK_SUPPRESSION_REASON_NONE) {
            store.dispatch(StoreAction.SetPlaybackState(PlaybackState.Play))
            if (!hasStartedPlayback) {
                eventEmitter.emit(PlayerEvent.Play(store.playbackState.position.value))
            }
            // When the player is not ready yet, applyPlaybackState dispatches Playing later, once
            // STATE_READY arrives.
            if (playbackState == Player.STATE_READY) {
                store.dispatch(StoreAction.SetPlaybackState(PlaybackState.Playing))
            }
        } else {
            // A suppressed play request with playWhenReady true also lands here. It sets only the
            // suppression reason and does not set Paused.
            val action = when (suppressionReason) {
                Player.PLAYBACK_SUPPRESSION_REASON_NONE -> StoreAction.SetPlaybackState(PlaybackState.Paused)
                Player.PLAYBACK_SUPPRESSION_REASON_TRANSIENT_AUDIO_FOCUS_LOSS ->
                    StoreAction.SetSuppressionReason(SuppressionReason.TransientAudioFocusLoss)
                // suppressed because of an unsuitable audio route
                3 ->
                    StoreAction.SetSuppressionReason(SuppressionReason.UnsuitableAudioRoute)
                else -> {
                    eventEmitter.emit(
                        PlayerEvent.Warning(
                            PlayerWarningCode.General,
                            "Unknown playback suppression reason detected",
                        ),
                    )
                    StoreAction.SetSuppressionReason(SuppressionReason.Unknown)
                }
            }
            store.dispatch(action)

            // Paused is also emitted when playback is suppressed, but only if playback was active
            // before this call.
            if (hasStartedPlayback) {
                eventEmitter.emit(PlayerEvent.Paused(store.playbackState.position.value))
            }
        }
    }

    private fun applyPlaybackState(playbackState: Int) {
        val hasStartedPlayback = store.playbackState.state.value.isActive
        // STATE_IDLE and any other state dispatch nothing.
        when (playbackState) {
            Player.STATE_READY -> {
                if (!readyEmitted) {
                    readyEmitted = true
                    eventEmitter.emit(PlayerEvent.Ready())
                }

                // Reaching READY before playback is active emits Ready but leaves the store state
                // alone.
                if (hasStartedPlayback) {
                    store.dispatch(StoreAction.SetPlaybackState(PlaybackState.Playing))
                }
            }
            Player.STATE_BUFFERING -> {
                // Stalled needs both a stalled target and active playback; in any other case,
                // buffering leaves the state unchanged.
                if (store.playbackState.target.value.isStalled && hasStartedPlayback) {
                    store.dispatch(StoreAction.SetPlaybackState(PlaybackState.Stalled))
                }
            }
            Player.STATE_ENDED -> {
                store.dispatch(StoreAction.SetPlaybackState(PlaybackState.Finished))
            }
        }
    }

    private inner class PlaybackStateListener : Player.Listener {
        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
            if (disposed || isStoreBlocked(store.storeState.stateFlow.value)) {
                return
            }

            // For a user-requested change the play state is not re-applied here, but the playback
            // state still is.
            if (reason != Player.PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST) {
                applyPlayState(
                    playWhenReady,
                    exoPlayer.playbackState,
                    exoPlayer.playbackSuppressionReason,
                )
            }
            applyPlaybackState(exoPlayer.playbackState)
        }

        override fun onPlaybackStateChanged(playbackState: Int) {
            if (disposed || isStoreBlocked(store.storeState.stateFlow.value)) {
                return
            }

            // Captured before applying, so that on READY a target left unchanged by
            // applyPlaybackState is reset to Default.
            val oldPlaybackState = store.playbackState.target.value

            applyPlaybackState(playbackState)

            if (playbackState == Player.STATE_READY) {
                val newPlaybackState = store.playbackState.target.value

                if (newPlaybackState == oldPlaybackState) {
                    store.dispatch(StoreAction.SetPlaybackTarget(PlaybackTarget.Default))
                }
            }
        }

        override fun onPlaybackSuppressionReasonChanged(playbackSuppressionReason: Int) {
            if (disposed || isStoreBlocked(store.storeState.stateFlow.value)) {
                return
            }

            // Uses the new reason together with the current playWhenReady and playback state; the
            // playback state itself is not re-applied.
            applyPlayState(
                exoPlayer.playWhenReady,
                exoPlayer.playbackState,
                playbackSuppressionReason,
            )
        }
    }
}
