// Stand-in for the video player SDK's remote-control (cast) configuration (not the real SDK).
// The stand-in player asks [RemoteControlConfig]'s media-info callback for the media it hands
// the stand-in cast receiver when casting starts.
package com.bitmovin.player.api.casting

import com.bitmovin.player.api.source.SourceConfig

enum class GoogleCastMediaType { Generic, Movie, TvShow, MusicTrack }

data class GoogleCastMediaInfoConfig(val mediaType: GoogleCastMediaType)

class RemoteControlConfig {
    /** Whether the player takes part in casting. */
    var castEnabled: Boolean = true

    internal var onConfigureMediaInfo: ((SourceConfig) -> GoogleCastMediaInfoConfig)? = null
        private set

    fun setOnConfigureMediaInfo(onConfigureMediaInfo: (SourceConfig) -> GoogleCastMediaInfoConfig) {
        this.onConfigureMediaInfo = onConfigureMediaInfo
    }
}
