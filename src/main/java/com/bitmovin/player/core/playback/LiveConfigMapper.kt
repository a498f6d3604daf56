/*
 * Derives a source's live settings from the player-wide live config when the source has none of
 * its own. A low-latency config supplies the target latency and the catch-up and fallback
 * settings. Otherwise the live edge offset is used, with default speeds.
 */
package com.bitmovin.player.core.playback

import com.bitmovin.player.api.live.LiveConfig
import com.bitmovin.player.api.live.SourceLiveConfig
import com.bitmovin.player.api.live.TargetSynchronizationConfig
import com.bitmovin.player.core.live.toTargetConfig

internal object LiveConfigMapper {
    /**
     * Defaults for when there is no low-latency config or it lacks the matching sub-config: speed
     * 1.2 to catch up and 0.95 to fall back, each with an infinite first value.
     */
    private val defaultCatchupConfig = TargetSynchronizationConfig(Double.POSITIVE_INFINITY, 1.2f)
    private val defaultFallbackConfig = TargetSynchronizationConfig(Double.POSITIVE_INFINITY, 0.95f)

    fun resolveSourceLiveConfig(
        sourceLiveConfig: SourceLiveConfig?,
        liveConfig: LiveConfig,
    ): SourceLiveConfig = sourceLiveConfig ?: createSourceLiveConfig(liveConfig)

    private fun createSourceLiveConfig(
        liveConfig: LiveConfig,
    ): SourceLiveConfig {
        val lowLatencyConfig = liveConfig.lowLatencyConfig
        return SourceLiveConfig(
            if (lowLatencyConfig != null) {
                lowLatencyConfig.targetLatency
            } else {
                // A negative offset becomes null, so no target latency is set; for example, -1
                // gives null and 0 stays 0.
                liveConfig.liveEdgeOffset.takeIf { it >= 0 }
            },
            liveConfig.lowLatencyConfig?.catchupConfig?.toTargetConfig() ?: defaultCatchupConfig,
            liveConfig.lowLatencyConfig?.fallbackConfig?.toTargetConfig() ?: defaultFallbackConfig,
            liveConfig.minTimeShiftBufferDepth,
        )
    }
}
