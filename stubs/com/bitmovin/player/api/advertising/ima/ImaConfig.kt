// Stand-in for the video player SDK's IMA ad settings (not the real SDK): the callback that
// receives each ad break's (IMA) AdsManager, and the ad UI switch.
package com.bitmovin.player.api.advertising.ima

import com.google.ads.interactivemedia.v3.api.AdsManager

enum class ImaUiType { Disabled }

class ImaConfig(
    val onAdsManagerAvailable: ((AdsManager) -> Unit)?,
    val adUiType: ImaUiType,
)
