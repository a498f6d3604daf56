// Stand-in for the video player SDK's video quality (not the real SDK).
package com.bitmovin.player.api.media.video.quality

data class VideoQuality(
    val id: String,
    val label: String? = null,
    val bitrate: Int = -1,
    val codec: String? = null,
    val frameRate: Float = -1f,
    val width: Int = -1,
    val height: Int = -1,
)
