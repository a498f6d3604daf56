// Stand-in for video player SDK internals (not the real SDK) named by the SDK-internal
// PlaybackStateEmitter: a small store of the playback state that changes through actions.
package com.bitmovin.player.core.store

import com.bitmovin.player.core.state.PlaybackState
import com.bitmovin.player.core.state.PlaybackTarget
import com.bitmovin.player.core.state.SuppressionReason
import com.bitmovin.player.core.status.StoreStatus
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

internal sealed class StoreAction {
    data class SetPlaybackState(val state: PlaybackState) : StoreAction()
    data class SetSuppressionReason(val reason: SuppressionReason) : StoreAction()
    data class SetPlaybackTarget(val target: PlaybackTarget) : StoreAction()
}

internal class PlayerStore {
    class PlaybackStateSlice {
        internal val mutableState = MutableStateFlow(PlaybackState.Paused)
        internal val mutablePosition = MutableStateFlow(0.0)
        internal val mutableTarget = MutableStateFlow(PlaybackTarget.Default)
        internal val mutableSuppressionReason = MutableStateFlow<SuppressionReason?>(null)

        val state: StateFlow<PlaybackState> get() = mutableState
        val position: StateFlow<Double> get() = mutablePosition
        val target: StateFlow<PlaybackTarget> get() = mutableTarget
        val suppressionReason: StateFlow<SuppressionReason?> get() = mutableSuppressionReason
    }

    class StoreStateSlice {
        internal val mutableStateFlow = MutableStateFlow(StoreStatus.Running)
        val stateFlow: StateFlow<StoreStatus> get() = mutableStateFlow
    }

    val playbackState = PlaybackStateSlice()
    val storeState = StoreStateSlice()

    fun dispatch(action: StoreAction) {
        when (action) {
            is StoreAction.SetPlaybackState -> {
                playbackState.mutableState.value = action.state
                if (action.state != PlaybackState.Paused) playbackState.mutableSuppressionReason.value = null
            }
            is StoreAction.SetSuppressionReason -> playbackState.mutableSuppressionReason.value = action.reason
            is StoreAction.SetPlaybackTarget -> playbackState.mutableTarget.value = action.target
        }
    }
}
