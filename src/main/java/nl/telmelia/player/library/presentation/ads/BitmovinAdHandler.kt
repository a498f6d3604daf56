/*
 * Connects the Bitmovin player's IMA advertising to the app's event handler. Construction installs
 * an advertising config whose callback runs when IMA supplies an AdsManager. That callback
 * attaches a listener that turns IMA ad events into Ad events on the handler, and it keeps the
 * manager so clickAd can forward clicks. displayAd schedules ads through the player, and
 * isPlayingAd asks the player directly.
 */
package nl.telmelia.player.library.presentation.ads

import com.bitmovin.player.api.Player
import com.bitmovin.player.api.advertising.AdItem
import com.bitmovin.player.api.advertising.AdSource
import com.bitmovin.player.api.advertising.AdSourceType
import com.bitmovin.player.api.advertising.AdvertisingConfig
import com.bitmovin.player.api.advertising.ima.ImaConfig
import com.bitmovin.player.api.advertising.ima.ImaUiType
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.AdsManager

import nl.telmelia.player.library.domain.ads.AdHandler
import nl.telmelia.player.library.domain.events.NPOPlayerEventHandler
import nl.telmelia.player.library.domain.events.NpoPlayerEvent.Ad

class BitmovinAdHandler(
  private val player: Player,
  eventHandler: NPOPlayerEventHandler
) : AdHandler {

  /**
   * Each AdsManager handed over gets its own listener and replaces the stored reference.
   */
  private val onAdsManagerAvailable: (AdsManager) -> Unit = { adsManager ->
    adsManager.addAdEventListener { adEvent ->
      when (adEvent.type) {
        // A break start reports only the pod's total ad count; STARTED, COMPLETED and LOADED also
        // pass the ad's position in the pod and its duration.
        AdEvent.AdEventType.AD_BREAK_STARTED -> eventHandler.handleEvent(Ad.BreakStarted(adEvent.ad.adPodInfo.totalAds))
        AdEvent.AdEventType.STARTED -> eventHandler.handleEvent(Ad.Started(adEvent.ad.adPodInfo.adPosition, adEvent.ad.duration, adEvent.ad.adPodInfo.totalAds))
        AdEvent.AdEventType.PAUSED -> eventHandler.handleEvent(Ad.Paused)
        AdEvent.AdEventType.RESUMED -> eventHandler.handleEvent(Ad.Resumed)
        AdEvent.AdEventType.COMPLETED -> eventHandler.handleEvent(Ad.Finished(adEvent.ad.adPodInfo.adPosition, adEvent.ad.duration, adEvent.ad.adPodInfo.totalAds))
        AdEvent.AdEventType.LOADED -> eventHandler.handleEvent(Ad.AdsLoaded(adEvent.ad.adPodInfo.adPosition, adEvent.ad.duration, adEvent.ad.adPodInfo.totalAds))
        // Both IMA end signals map to the same BreakFinished event; IMA event types not listed
        // here are ignored.
        AdEvent.AdEventType.ALL_ADS_COMPLETED,
        AdEvent.AdEventType.AD_BREAK_ENDED -> eventHandler.handleEvent(Ad.BreakFinished)
        else -> {}
      }
    }

    this.adsManager = adsManager
  }
  /**
   * Null until IMA supplies a manager; clickAd does nothing until then.
   */
  private var adsManager: AdsManager? = null

  init {
    // Assigns the player's whole advertisingConfig, and ImaUiType.Disabled keeps IMA from drawing
    // its own ad UI.
    player.config.advertisingConfig = AdvertisingConfig(
      imaConfig = ImaConfig(
        onAdsManagerAvailable = onAdsManagerAvailable,
        adUiType = ImaUiType.Disabled
      )
    )
  }

  override fun isPlayingAd(): Boolean {
    // Uses the player's own ad state, so it answers even before any AdsManager exists.
    return player.isAd
  }

  // Creates a new pre roll ad break with the given ad tag url.
  override fun displayAd(adUrl: String) {
    // Every call schedules a new ad item; repeated calls with the same URL are not merged.
    val pre = AdItem(
      "pre",
      AdSource(AdSourceType.Ima, adUrl)
    )

    player.scheduleAd(pre)
  }

  override fun clickAd() {
    // Forwards the click to the most recently delivered manager.
    adsManager?.clicked()
  }
}
