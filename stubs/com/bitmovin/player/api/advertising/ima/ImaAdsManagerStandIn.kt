// Stand-in for the ad service behind the video player SDK's scheduleAd (not the real SDK, and not
// the IMA SDK): an ad break holding one linear ad of a fixed 15 s, run by the stand-in player. It
// hands callers an object implementing the served IMA SDK's AdsManager interface, whose AdEvents
// (also IMA interfaces, implemented here) carry an Ad with its pod info. The ad service is not
// contacted: the ad tag is only kept.
package com.bitmovin.player.api.advertising.ima

import com.bitmovin.player.api.advertising.AdItem
import com.google.ads.interactivemedia.v3.api.Ad
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.AdPodInfo
import com.google.ads.interactivemedia.v3.api.AdProgressInfo
import com.google.ads.interactivemedia.v3.api.AdsManager
import com.google.ads.interactivemedia.v3.api.AdsRenderingSettings
import com.google.ads.interactivemedia.v3.api.CompanionAd
import com.google.ads.interactivemedia.v3.api.UiElement
import com.google.ads.interactivemedia.v3.api.UniversalAdId
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate
import java.util.concurrent.CopyOnWriteArrayList

/** What an ads manager asks of the player that plays its ad. */
internal interface AdPlayback {
    fun pauseAd()
    fun resumeAd()
    fun endAd(skipped: Boolean)
}

/** One ad break: its item, its single ad, the ad's play time and its ads manager. */
internal class StandInAdBreak(val item: AdItem, playback: AdPlayback) {
    /**
     * Any position other than "pre" gets pod index 1 and, through StandInPodInfo, time offset -1,
     * unlike IMA, which gives a postroll index -1 and a midroll its scheduled offset.
     */
    val ad = StandInAd(AD_DURATION_SECONDS, item.sources.firstOrNull()?.tag, podIndex = if (item.position == "pre") 0 else 1)
    val adsManager = StandInAdsManager(this, playback)
    var time = 0.0
    var paused = false

    companion object {
        const val AD_DURATION_SECONDS = 15.0
    }
}

@Suppress("OVERRIDE_DEPRECATION")
internal class StandInAdsManager(private val adBreak: StandInAdBreak, private val playback: AdPlayback) : AdsManager {
    private val adEventListeners = CopyOnWriteArrayList<AdEvent.AdEventListener>()
    private val adErrorListeners = CopyOnWriteArrayList<AdErrorEvent.AdErrorListener>()
    private var destroyed = false

    /** How often [clicked] was called: the click-through the stand-in does not open. */
    var clicks = 0
        private set

    /** Sends one event to the registered listeners, on the caller's (main) thread. */
    fun fire(type: AdEvent.AdEventType) {
        if (destroyed) return
        val event = StandInAdEvent(type, adBreak.ad)
        adEventListeners.forEach { it.onAdEvent(event) }
    }

    override fun addAdEventListener(listener: AdEvent.AdEventListener) { adEventListeners += listener }
    override fun removeAdEventListener(listener: AdEvent.AdEventListener) { adEventListeners -= listener }
    /**
     * Error listeners are kept but never called in this stub, whereas IMA reports ad load and play
     * errors through them.
     */
    override fun addAdErrorListener(listener: AdErrorEvent.AdErrorListener) { adErrorListeners += listener }
    override fun removeAdErrorListener(listener: AdErrorEvent.AdErrorListener) { adErrorListeners -= listener }

    /**
     * Empty here, so start works without init, whereas IMA expects init before start.
     */
    override fun init() {}
    override fun init(settings: AdsRenderingSettings?) {}
    override fun start() = playback.resumeAd()
    override fun pause() = playback.pauseAd()
    override fun resume() = playback.resumeAd()
    override fun skip() = playback.endAd(skipped = true)
    override fun discardAdBreak() = playback.endAd(skipped = true)
    override fun requestNextAdBreak() {}
    override fun focus() {}

    override fun clicked() {
        clicks++
        fire(AdEvent.AdEventType.CLICKED)
    }

    override fun destroy() {
        destroyed = true
        adEventListeners.clear()
        adErrorListeners.clear()
    }

    override fun getAdCuePoints(): List<Float> = listOf(adBreak.ad.podInfo.timeOffset.toFloat())
    override fun getCurrentAd(): Ad = adBreak.ad
    override fun isCustomPlaybackUsed() = false
    override fun getAdProgress(): VideoProgressUpdate =
        VideoProgressUpdate((adBreak.time * 1000).toLong(), (adBreak.ad.duration * 1000).toLong())

    override fun getAdProgressInfo(): AdProgressInfo = object : AdProgressInfo {
        override fun getCurrentTime() = adBreak.time
        override fun getDuration() = adBreak.ad.duration
        override fun getAdPosition() = adBreak.ad.podInfo.adPosition
        override fun getTotalAds() = adBreak.ad.podInfo.totalAds
        override fun getAdBreakDuration() = adBreak.ad.duration
        override fun getAdPeriodDuration() = adBreak.ad.duration
    }
}

internal class StandInAdEvent(private val type: AdEvent.AdEventType, private val ad: Ad) : AdEvent {
    override fun getType() = type
    override fun getAd() = ad
    override fun getAdData(): Map<String, String> = emptyMap()
    override fun toString() = "AdEvent[type=$type]"
}

internal class StandInPodInfo(private val podIndex: Int) : AdPodInfo {
    override fun getTotalAds() = 1
    override fun getAdPosition() = 1
    override fun isBumper() = false
    override fun getMaxDuration() = -1.0
    override fun getPodIndex() = podIndex
    override fun getTimeOffset() = if (podIndex == 0) 0.0 else -1.0
}

/** The ad of a stand-in break; [adTagUrl] is the ad tag it was scheduled with. */
@Suppress("OVERRIDE_DEPRECATION")
internal class StandInAd(private val duration: Double, val adTagUrl: String?, podIndex: Int) : Ad {
    val podInfo = StandInPodInfo(podIndex)

    override fun getDuration() = duration
    override fun getAdPodInfo(): AdPodInfo = podInfo
    override fun getAdId() = "stand-in-ad-1"
    override fun getCreativeId() = "stand-in-creative-1"
    override fun getCreativeAdId() = ""
    override fun getUniversalAdIds(): Array<UniversalAdId> = emptyArray()
    override fun getUniversalAdIdValue() = "unknown"
    override fun getUniversalAdIdRegistry() = "unknown"
    override fun getAdSystem() = "stand-in"
    override fun getAdWrapperIds(): Array<String> = emptyArray()
    override fun getAdWrapperSystems(): Array<String> = emptyArray()
    override fun getAdWrapperCreativeIds(): Array<String> = emptyArray()
    override fun isLinear() = true
    override fun isSkippable() = false
    override fun getSkipTimeOffset() = -1.0
    override fun isUiDisabled() = true
    override fun getDescription() = "Stand-in ad"
    override fun getTitle() = "Advertisement"
    override fun getContentType() = "video/mp4"
    override fun getAdvertiserName() = ""
    override fun getSurveyUrl() = ""
    override fun getDealId() = ""
    override fun getWidth() = 1280
    override fun getHeight() = 720
    override fun getVastMediaWidth() = 1280
    override fun getVastMediaHeight() = 720
    override fun getVastMediaBitrate() = 2_500
    override fun getTraffickingParameters() = ""
    override fun getUiElements(): Set<UiElement> = emptySet()
    override fun getCompanionAds(): List<CompanionAd> = emptyList()
}
