package nl.telmelia.player.library.domain.ads

import kotlin.reflect.KClass

/**
 * Both suppliers return null, which means no ster configuration and no default overlay class.
 */
class NoAdManager : AdManager() {

    override fun supplyOptionalConfiguration(): SterConfiguration? = null
    override fun supplyDefaultAdsOverlayViewClass(): KClass<out AdsOverlay>? = null
    /**
     * Since the handler is never stored, isDisplayingAd always returns false.
     */
    override fun setAdHandler(adHandler: AdHandler) {
        // No ads are shown, so the handler is not kept.
    }

}
