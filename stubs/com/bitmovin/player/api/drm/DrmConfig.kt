// Stand-in for the video player SDK's DRM configuration (not the real SDK). The stand-in player
// keeps it with the source; it requests no licences.
package com.bitmovin.player.api.drm

open class DrmConfig(val licenseUrl: String?) {
    var httpHeaders: MutableMap<String, String>? = null
}

class WidevineConfig(licenseUrl: String?) : DrmConfig(licenseUrl)
