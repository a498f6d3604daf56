// Stand-in for the video player SDK's live settings (not the real SDK), as named by the SDK-internal
// LiveConfigMapper: the player-wide live config, its low-latency part, and the per-source config
// the mapper derives from them.
package com.bitmovin.player.api.live

/** Plays at [playbackRate] while the latency is beyond [playbackRateThreshold] seconds. */
class TargetSynchronizationConfig(val playbackRateThreshold: Double, val playbackRate: Float)

/** The low-latency catch-up or fall-back rule, as configured. */
class LowLatencySynchronizationConfig(val playbackRateThreshold: Double, val playbackRate: Float)

class LowLatencyConfig(
    val targetLatency: Double,
    val catchupConfig: LowLatencySynchronizationConfig?,
    val fallbackConfig: LowLatencySynchronizationConfig?,
)

/** [liveEdgeOffset] < 0 means none is set. */
class LiveConfig(
    val lowLatencyConfig: LowLatencyConfig?,
    val liveEdgeOffset: Double,
    val minTimeShiftBufferDepth: Double,
)

class SourceLiveConfig(
    val targetLatency: Double?,
    val catchup: TargetSynchronizationConfig,
    val fallback: TargetSynchronizationConfig,
    val minTimeShiftBufferDepth: Double,
)
