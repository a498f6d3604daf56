// Stand-in for video player SDK internals (not the real SDK) named by the SDK-internal
// PlaybackStateEmitter: the playback states the player store keeps.
package com.bitmovin.player.core.state

internal enum class PlaybackState { Play, Playing, Paused, Stalled, Finished }

/** Whether playback has started and not stopped (paused or finished). */
internal val PlaybackState.isActive: Boolean
    get() = this == PlaybackState.Play || this == PlaybackState.Playing || this == PlaybackState.Stalled

/** Where playback is heading; [isStalled] says whether buffering there counts as a stall. */
internal enum class PlaybackTarget(val isStalled: Boolean) { Default(false) }

internal enum class SuppressionReason { TransientAudioFocusLoss, UnsuitableAudioRoute, Unknown }
