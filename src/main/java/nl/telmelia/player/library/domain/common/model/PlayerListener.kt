/*
 * Receives player lifecycle, ad, network, track, cast and play-next callbacks. Every method has an
 * empty default body, so an implementation overrides only the events it needs. Most lifecycle
 * callbacks pass the current position as a Double, and ad callbacks pass an index, a duration and
 * a total count. Audio tracks, audio qualities, video qualities and subtitles each have added,
 * removed and changed callbacks, and the changed callbacks carry nullable old and new values.
 */
package nl.telmelia.player.library.domain.common.model

import nl.telmelia.player.library.domain.player.media.NPOAudioQuality
import nl.telmelia.player.library.domain.player.media.NPOAudioTrack
import nl.telmelia.player.library.domain.player.media.NPOSubtitleTrack
import nl.telmelia.player.library.domain.player.media.NPOVideoQuality
import nl.telmelia.player.library.domain.player.ui.model.PlayNext

interface PlayerListener {

    fun onReady(currentPosition: Double) {
    }

    /**
     * data is typed Any?, so an override must check its runtime type before using it, and message
     * may be null.
     */
    fun onPlayerError(currentPosition: Double, code: Int, message: String?, data: Any?) {
    }

    fun onPlay(currentPosition: Double) {
    }

    /**
     * isAd tells content playback apart from ad playback, and onPaused carries the same flag.
     */
    fun onPlaying(currentPosition: Double, isAd: Boolean) {
    }

    fun onPaused(currentPosition: Double, isAd: Boolean) {
    }

    fun onNoInternet() {
    }

    fun onCanStartPlayingBecauseSwitchedToWiFi() {
    }

    /**
     * Ad callbacks describe the place within a break through adIndex and totalAdCount rather than
     * through a playback position.
     */
    fun onAdStarted(adIndex: Int, duration: Double, totalAdCount: Int) {
    }

    fun onAdFinished(adIndex: Int, duration: Double, totalAdCount: Int) {
    }

    fun onAdsLoaded(index: Int, duration: Double, totalAdsCount: Int) {
    }

    fun onAdPaused() {
    }

    fun onAdResumed() {
    }

    fun onAdBreakStarted(adCount: Int) {
    }

    fun onAdBreakFinished() {
    }

    fun onPlaybackFinished(currentPosition: Double) {
    }

    fun onFullScreenEntered(currentPosition: Double) {
    }

    fun onFullScreenExited(currentPosition: Double) {
    }

    fun onPictureInPictureEntered() {
    }

    fun onPictureInPictureExited() {
    }

    fun onSwitchedToMeteredWifiNetwork() {
    }

    fun onStoppedPlayingBecauseBecomingNoisy() {
    }

    fun onStoppedPlayingBecauseSwitchedToCellular() {
    }

    fun onSwitchedToWifiNetwork() {
    }

    fun onSwitchedToCellularNetwork() {
    }

    fun onProgressUpdated(progressInSeconds: Double) {
    }

    fun onInactive(currentPosition: Double) {
    }

    /**
     * Both from and to are positions, so an override can work out the seek distance: from 30.0 to
     * 90.0 is a jump of 60.0.
     */
    fun onSeek(from: Double, to: Double) {
    }

    fun onStallStarted(currentPosition: Double) {
    }

    fun onStallEnded(currentPosition: Double) {
    }

    fun onDestroy(currentPosition: Double) {
    }

    fun onSourceLoad(currentPosition: Double) {
    }

    fun onSourceError(currentPosition: Double) {
    }

    /**
     * Only this callback carries a PlayerSource, which gives isLive, duration and avType for the
     * loaded source.
     */
    fun onSourceLoaded(currentPosition: Double, playerSource: PlayerSource) {
    }

    fun onAudioTrackAdded(audioTrack: NPOAudioTrack) {
    }

    fun onAudioTrackRemoved(audioTrack: NPOAudioTrack) {
    }

    fun onAudioTrackChanged(oldAudioTrack: NPOAudioTrack?, newAudioTrack: NPOAudioTrack?) {
    }

    /**
     * This plural form delivers the whole lists before and after the change, alongside the
     * per-item add and remove callbacks.
     */
    fun onAudioTracksChanged(oldAudioTracks: List<NPOAudioTrack>, newAudioTracks: List<NPOAudioTrack>) {
    }

    fun onAudioQualityAdded(audioQuality: NPOAudioQuality) {
    }

    fun onAudioQualityRemoved(audioQuality: NPOAudioQuality) {
    }

    fun onAudioQualityChanged(oldAudioQuality: NPOAudioQuality?, newAudioQuality: NPOAudioQuality?) {
    }

    fun onAudioQualitiesChanged(
        oldAudioQualities: List<NPOAudioQuality>,
        newAudioQualities: List<NPOAudioQuality>,
    ) {
    }

    fun onSubtitleTracksChanged(
        oldTracks: List<NPOSubtitleTrack>,
        newTracks: List<NPOSubtitleTrack>,
    ) {
    }

    fun onSubtitleTrackAdded(track: NPOSubtitleTrack) {
    }

    fun onSubtitleTrackRemoved(track: NPOSubtitleTrack) {
    }

    fun onSubtitleTrackChanged(oldTrack: NPOSubtitleTrack?, newTrack: NPOSubtitleTrack?) {
    }

    fun onVideoQualityAdded(videoQuality: NPOVideoQuality) {
    }

    fun onVideoQualityRemoved(videoQuality: NPOVideoQuality) {
    }

    fun onVideoQualityChanged(oldVideoQuality: NPOVideoQuality?, newVideoQuality: NPOVideoQuality?) {
    }

    fun onVideoQualitiesChanged(
        oldVideoQualities: List<NPOVideoQuality>,
        newVideoQualities: List<NPOVideoQuality>,
    ) {
    }

    fun onTimeChanged(currentPosition: Double) {
    }

    fun onAudioHeadsetDisconnectedBecomingNoisy() {
    }

    fun onCastAvailable() {
    }

    fun onCastWaitingForDevice() {
    }

    fun onCastStarted() {
    }

    fun onCastStopped() {
    }

    /**
     * timestamp is a Long, unlike the Double positions that the other callbacks use.
     */
    fun onCastTimeUpdated(timestamp: Long) {
    }

    /**
     * All five play-next callbacks receive a PlayNext, so an override can tell which item each
     * event concerns.
     */
    fun onPlayNextShouldDisplay(playNext: PlayNext) {
    }

    fun onPlayNextShouldHide(playNext: PlayNext) {
    }

    fun onPlayNextCountDownReached(playNext: PlayNext) {
    }

    fun onPlayNextCancelClicked(playNext: PlayNext) {
    }

    fun onPlayNextClicked(playNext: PlayNext) {
    }
}
