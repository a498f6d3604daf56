// Stand-in for the analytics SDK's Configuration (see PianoAnalytics.kt): the collect domain, the
// site and the kind of visitor id.
package io.piano.analytics

class Configuration private constructor(
    val collectDomain: String?,
    val site: Int,
    val visitorIdType: VisitorIDType,
) {
    enum class VisitorIDType { UUID }

    class Builder {
        private var collectDomain: String? = null
        private var site = 0
        private var visitorIdType = VisitorIDType.UUID

        fun withCollectDomain(collectDomain: String) = apply { this.collectDomain = collectDomain }
        fun withSite(site: Int) = apply { this.site = site }
        fun withVisitorIDType(visitorIdType: VisitorIDType) = apply { this.visitorIdType = visitorIdType }
        fun build() = Configuration(collectDomain, site, visitorIdType)
    }
}
