/*
 * Base for ad managers: displaying, clicking and playing-state calls go to a handler supplied
 * later. Until setAdHandler runs, these do nothing and isDisplayingAd returns false.
 */
package nl.telmelia.player.library.domain.ads

import kotlin.reflect.KClass

abstract class AdManager {

    private var adHandler: AdHandler? = null

    fun scheduleAd(adUrl: String) {
        adHandler?.displayAd(adUrl)
    }

    fun isDisplayingAd(): Boolean =
        adHandler?.isPlayingAd() ?: false

    fun clickAd() {
        adHandler?.clickAd()
    }

    /**
     * Open so that a subclass can choose not to keep the handler.
     */
    open fun setAdHandler(adHandler: AdHandler) {
        this.adHandler = adHandler
    }

    abstract fun supplyOptionalConfiguration(): SterConfiguration?
    abstract fun supplyDefaultAdsOverlayViewClass(): KClass<out AdsOverlay>?
}
