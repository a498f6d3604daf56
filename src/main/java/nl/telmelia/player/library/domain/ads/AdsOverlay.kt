/*
 * A view that shows an ad. It takes click callbacks, shows the ad's position, duration and
 * progress, and follows playback, picture-in-picture and mute changes.
 */
package nl.telmelia.player.library.domain.ads

interface AdsOverlay {

    fun setOverlayClickListener(action: () -> Unit)

    fun setOnCtaClickListener(action: () -> Unit)

    fun setFullScreenClickListener(action: () -> Unit)

    fun setVolumeClickListener(action: () -> Unit)

    fun setAdInfo(current: Int, totalAds: Int, duration: Double)

    fun updateAdProgress(progress: Double)

    fun enableCallToAction(enable: Boolean)

    fun play()

    fun pause()

    fun resume()

    fun destroy()

    fun onPictureInPictureEntered()

    fun onPictureInPictureExited()

    fun mute()

    fun unmute()

}
