// Stand-in for the video player SDK's subtitle track (not the real SDK).
package com.bitmovin.player.api.media.subtitle

data class SubtitleTrack(
    val url: String? = null,
    val isDefault: Boolean = false,
    val label: String? = null,
    val language: String? = null,
    val id: String,
)
