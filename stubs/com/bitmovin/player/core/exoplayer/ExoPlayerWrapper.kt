// Stand-in for video player SDK internals (not the real SDK) named by the SDK-internal playback
// files: a thin wrapper over a stock media3 Player, and the lookup of the source a timeline
// period belongs to (the period's media item id).
package com.bitmovin.player.core.exoplayer

import androidx.media3.common.C
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.exoplayer.source.MediaSource

internal class ExoPlayerWrapper(private val player: Player) {
    val currentTimeline: Timeline get() = player.currentTimeline
    val playWhenReady: Boolean get() = player.playWhenReady
    val playbackState: Int get() = player.playbackState
    val playbackSuppressionReason: Int get() = player.playbackSuppressionReason

    fun addListener(listener: Player.Listener) = player.addListener(listener)

    fun removeListener(listener: Player.Listener) = player.removeListener(listener)
}

internal object TimelineUtils {
    fun getPeriodSourceId(timeline: Timeline, mediaPeriodId: MediaSource.MediaPeriodId): String? {
        val periodIndex = timeline.getIndexOfPeriod(mediaPeriodId.periodUid)
        if (periodIndex == C.INDEX_UNSET) return null
        val windowIndex = timeline.getPeriod(periodIndex, Timeline.Period()).windowIndex
        return timeline.getWindow(windowIndex, Timeline.Window()).mediaItem.mediaId
    }
}
