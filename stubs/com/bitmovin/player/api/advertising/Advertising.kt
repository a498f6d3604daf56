// Stand-in for the video player SDK's advertising configuration and ad items (not the real SDK).
// What the stand-in player does with them (it stands in for the ad service) is in
// ima/ImaAdsManagerStandIn.kt.
package com.bitmovin.player.api.advertising

import com.bitmovin.player.api.advertising.ima.ImaConfig

class AdvertisingConfig(val imaConfig: ImaConfig? = null)

enum class AdSourceType { Ima }

/** One ad tag: [tag] is the ad server URL. */
class AdSource(val type: AdSourceType, val tag: String)

/** An ad break at [position] ("pre" = before the content), served from the first working source. */
class AdItem(val position: String, vararg val sources: AdSource)
