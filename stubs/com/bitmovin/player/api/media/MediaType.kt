// Stand-in for the video player SDK's media type (not the real SDK).
package com.bitmovin.player.api.media

enum class MediaType { Audio, Video }
