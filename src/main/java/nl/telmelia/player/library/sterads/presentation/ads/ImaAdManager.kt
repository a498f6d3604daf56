package nl.telmelia.player.library.sterads.presentation.ads

import kotlin.reflect.KClass
import nl.telmelia.player.library.domain.ads.AdManager
import nl.telmelia.player.library.domain.ads.AdsOverlay
import nl.telmelia.player.library.domain.ads.SterConfiguration
import nl.telmelia.player.library.sterads.presentation.ui.SterOverlayView

/**
 * Public AdManager class that provides the default configuration it needs to show
 * a particular ad type. This ad manager supports the SterOverlayView by default.
 *
 * @constructor Create a new ImaAdManager.
 * @param sterConfiguration the configuration for the ImaSDK.
 *
 */
class ImaAdManager(private val sterConfiguration: SterConfiguration) : AdManager() {

    /**
     * @inheritDoc
     */
    override fun supplyDefaultAdsOverlayViewClass(): KClass<out AdsOverlay> {
        // The default overlay is always SterOverlayView.
        return SterOverlayView::class
    }

    /**
     * @inheritDoc
     */
    override fun supplyOptionalConfiguration(): SterConfiguration? {
        // Always the configuration given to the constructor, so it is never null here even though
        // the declared type allows null.
        return sterConfiguration
    }

}
