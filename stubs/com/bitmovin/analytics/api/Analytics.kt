// Stand-in for the analytics SDK's configuration types (not the real SDK): plain data holders as
// the player library builds them. No key of its own and no check: the library's licence check
// (manifest meta-data BITMOVIN_ANALYTICS_LICENSE_KEY) stays where it is.
package com.bitmovin.analytics.api

data class AnalyticsConfig(val licenseKey: String)

data class CustomData(
    val customData2: String? = null,
    val customData3: String? = null,
    val customData4: String? = null,
    val customData5: String? = null,
) {
    class Builder {
        var customData2: String? = null
        var customData3: String? = null
        var customData4: String? = null
        var customData5: String? = null

        fun build() = CustomData(customData2, customData3, customData4, customData5)
    }
}

data class SourceMetadata(
    val title: String? = null,
    val videoId: String? = null,
    val cdnProvider: String? = null,
    val customData: CustomData = CustomData(),
)
