// Stand-in for the video player SDK's thumbnail track (not the real SDK).
package com.bitmovin.player.api.media.thumbnail

data class ThumbnailTrack(val url: String)
