// Stand-in for a video player SDK internal (not the real SDK): the conversion the SDK-internal
// LiveConfigMapper imports.
package com.bitmovin.player.core.live

import com.bitmovin.player.api.live.LowLatencySynchronizationConfig
import com.bitmovin.player.api.live.TargetSynchronizationConfig

internal fun LowLatencySynchronizationConfig.toTargetConfig(): TargetSynchronizationConfig =
    TargetSynchronizationConfig(playbackRateThreshold, playbackRate)
