// Stand-in for the video player SDK's buffer configuration and buffer query (not the real SDK).
package com.bitmovin.player.api.buffer

import com.bitmovin.player.api.media.MediaType

class BufferMediaTypeConfig(val forwardDuration: Double = 50.0)

/** Forward buffer target plus the start-up and restart thresholds, in seconds. */
class BufferConfig(
    val audioAndVideo: BufferMediaTypeConfig = BufferMediaTypeConfig(),
    val startupThreshold: Double = 2.5,
    val restartThreshold: Double = 5.0,
)

enum class BufferType { ForwardDuration }

/** The buffered amount of [media] for [type], in seconds, next to its target. */
class BufferLevel(val level: Double, val targetLevel: Double, val type: BufferType, val media: MediaType)

/** What `Player.buffer` answers. */
interface BufferApi {
    fun getLevel(type: BufferType, media: MediaType): BufferLevel
}
