// Stand-in for the video player SDK's analytics switches (not the real SDK): plain holders of
// the analytics SDK's configuration, kept by the stand-in player and source.
package com.bitmovin.player.api.analytics

import com.bitmovin.analytics.api.AnalyticsConfig
import com.bitmovin.analytics.api.SourceMetadata

sealed class AnalyticsPlayerConfig {
    class Enabled(val analyticsConfig: AnalyticsConfig) : AnalyticsPlayerConfig()
}

sealed class AnalyticsSourceConfig {
    class Enabled(val sourceMetadata: SourceMetadata) : AnalyticsSourceConfig()
}
