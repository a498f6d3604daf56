// Stand-in for the video player SDK's audio quality (not the real SDK).
package com.bitmovin.player.api.media.audio.quality

data class AudioQuality(
    val id: String,
    val label: String? = null,
    val bitrate: Int = -1,
    val codec: String? = null,
)
