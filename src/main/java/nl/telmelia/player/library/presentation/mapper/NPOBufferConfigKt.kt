/*
 * Converts the domain buffer settings into the player library's BufferConfig, wrapping the forward
 * duration in a media-type config.
 */
package nl.telmelia.player.library.presentation.mapper

import com.bitmovin.player.api.buffer.BufferConfig
import com.bitmovin.player.api.buffer.BufferMediaTypeConfig
import nl.telmelia.player.library.domain.player.model.NPOBufferConfig

internal fun NPOBufferConfig.map(): BufferConfig {
    // The thresholds are passed by position, so their order must match the constructor's.
    return BufferConfig(
        BufferMediaTypeConfig(forwardDuration),
        startupThreshold,
        restartThreshold,
    )
}
