package nl.telmelia.player.library.domain.events

import nl.telmelia.player.library.domain.player.ui.model.PlayNext

/**
 * Sealed, so a when over every subtype is exhaustive and any new subtype must be handled there.
 */
sealed class NpoPlayerEvent {

    /**
     * Internal, so ad events never reach handlers outside this module.
     */
    internal sealed class Ad: NpoPlayerEvent() {
        /** Ads have been loaded **/
        class AdsLoaded(val index: Int, val duration: Double, val totalAdsCount: Int): Ad()
        /** Single ad has begun **/
        class Started(val index: Int, val duration: Double, val totalAdsCount: Int): Ad()

        /** Single ad has finished **/
        class Finished(val index: Int, val duration: Double, val totalAdsCount: Int): Ad()

        /** Ad-break has begun **/
        class BreakStarted(val totalAdsCount: Int): Ad()

        /** Ad-break has finished **/
        object BreakFinished : Ad()

        /**
         * Paused and Resumed are ad events, separate from regular playback pause and resume.
         */
        object Paused : Ad()
        object Resumed : Ad()
    }

    /**
     * Every subtype overrides playNext, so any PlayNextEvent exposes its PlayNext without a cast.
     */
    sealed class PlayNextEvent(open val playNext: PlayNext): NpoPlayerEvent() {
        /** Play next should be displayed **/
        data class PlayNextShouldDisplay(override val playNext: PlayNext): PlayNextEvent(playNext)

        /** Play next cancel has been pressed **/
        data class PlayNextCancelPressed(override val playNext: PlayNext): PlayNextEvent(playNext)

        /** Play next should be hidden **/
        data class PlayNextShouldHide(override val playNext: PlayNext): PlayNextEvent(playNext)

        /** Play next has been triggered, either manually or not **/
        data class PlayNextTriggered(val manualClick: Boolean, override val playNext: PlayNext): PlayNextEvent(playNext)
    }

    sealed class Audio: NpoPlayerEvent() {
        /** Audio is becoming noisy **/
        object BecomingNoisy : Audio()
    }

    /**
     * Entered and Exited are separate events, so handlers track the current mode themselves.
     */
    sealed class PictureInPicture: NpoPlayerEvent() {
        object Entered : PictureInPicture()
        object Exited : PictureInPicture()
    }

    /**
     * Metered Wi-Fi is its own case, apart from plain Wi-Fi.
     */
    sealed class Network : NpoPlayerEvent() {
        object CellularConnection : Network()
        object NoConnection : Network()
        object WifiConnection : Network()
        object WifiMeteredConnection : Network()
    }
}
