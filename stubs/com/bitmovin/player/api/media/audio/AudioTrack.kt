// Stand-in for the video player SDK's audio track (not the real SDK).
package com.bitmovin.player.api.media.audio

data class AudioTrack(
    val id: String,
    val label: String? = null,
    val language: String? = null,
    val isDefault: Boolean = false,
)
