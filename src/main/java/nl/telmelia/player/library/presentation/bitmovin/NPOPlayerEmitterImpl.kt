/*
 * Turns events from the wrapped Bitmovin player and the library's own NpoPlayerEvent values into
 * callbacks on every registered PlayerListener. The constructor's init block registers one
 * Bitmovin handler per event type, so events start flowing as soon as the object exists. Internal
 * events arrive through handleEvent, which sorts them by subtype into small handlers that loop
 * over the listeners. Listeners live in a shared copy-on-write list that every handler reads. A
 * player Destroy event sends onDestroy to each listener and then empties the list, so later events
 * reach nobody until listeners are added again.
 */
package nl.telmelia.player.library.presentation.bitmovin

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.event.on
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import nl.telmelia.player.library.data.extensions.map
import nl.telmelia.player.library.data.extensions.mapAudioQuality
import nl.telmelia.player.library.data.extensions.mapSubtitleTracks
import nl.telmelia.player.library.data.extensions.mapVideoQuality
import nl.telmelia.player.library.domain.common.model.PlayerListener
import nl.telmelia.player.library.domain.common.model.PlayerSource
import nl.telmelia.player.library.domain.events.NPOPlayerEventHandler
import nl.telmelia.player.library.domain.events.NpoPlayerEvent
import nl.telmelia.player.library.domain.exception.NPOPlayerException
import nl.telmelia.player.library.domain.player.NPOPlayerEmitter
import nl.telmelia.player.library.presentation.extension.guessAVType

class NPOPlayerEmitterImpl(private val npoPlayerBitmovin: NPOPlayerBitmovin) :
    NPOPlayerEmitter, NPOPlayerEventHandler {

    /**
     * Picks which "stopped playing" callback onStoppedPlaying sends: NETWORK maps to the
     * cellular-switch callback and AUDIO maps to the becoming-noisy callback.
     */
    enum class StoppedPlayingReason{
        NETWORK,
        AUDIO
    }

    /**
     * Each forEach walks a snapshot of this list, so a listener that adds or removes listeners
     * inside a callback does not break the loop that is running. Such a change only takes effect
     * from the next event.
     */
    private val listeners = CopyOnWriteArrayList<PlayerListener>()

    /**
     * Properties and init blocks run in declaration order, and listeners is declared above this
     * block, so the list already exists when the handlers are registered.
     */
    init {
        setupEventListener()
    }

    /**
     * Duplicates are not filtered: adding the same listener twice makes it receive every callback
     * twice.
     */
    override fun addListener(listener: PlayerListener) {
        listeners.add(listener)
    }

    /**
     * Removes only the first equal entry and does nothing if the listener is absent, so a listener
     * added twice must be removed twice.
     */
    override fun removeListener(listener: PlayerListener) {
        listeners.remove(listener)
    }

    /**
     * Entry point for events the library produces itself, as opposed to Bitmovin events. Each
     * branch hands the narrowed subtype to a dedicated handler.
     */
    override fun handleEvent(npoPlayerEvent: NpoPlayerEvent) {
        when (npoPlayerEvent) {
            is NpoPlayerEvent.Ad -> {
                handleAdEvent(npoPlayerEvent)
            }
            is NpoPlayerEvent.Network -> {
                handleNetworkEvent(npoPlayerEvent)
            }
            is NpoPlayerEvent.Audio -> {
                handleAudioEvent(npoPlayerEvent)
            }
            is NpoPlayerEvent.PlayNextEvent -> {
                handlePlayNextEvent(npoPlayerEvent)
            }
            is NpoPlayerEvent.PictureInPicture -> {
                handlePiPEvent(npoPlayerEvent)
            }
        }
    }

    /**
     * currentPosition is a getter, so it is read again for each listener. On a live stream two
     * listeners can therefore receive slightly different positions for the same exception.
     */
    override fun handleException(npoPlayerException: NPOPlayerException) {
        listeners.forEach { listener ->
            listener.onPlayerError(
                currentPosition,
                npoPlayerException.errorCode,
                npoPlayerException.message,
                npoPlayerException.cause
            )
        }
    }

    /**
     * BecomingNoisy is the only Audio case handled, and it maps to the headset-disconnected
     * callback.
     */
    private fun handleAudioEvent(npoPlayerEvent: NpoPlayerEvent.Audio) {
        when (npoPlayerEvent) {
            NpoPlayerEvent.Audio.BecomingNoisy -> {
                listeners.forEach { listener ->
                    listener.onAudioHeadsetDisconnectedBecomingNoisy()
                }
            }
        }
    }

    /**
     * Each network state maps one-to-one to a listener callback. There is no deduplication, so
     * repeated identical states are forwarded each time.
     */
    private fun handleNetworkEvent(npoPlayerEvent: NpoPlayerEvent.Network) {
        when (npoPlayerEvent) {
            NpoPlayerEvent.Network.NoConnection -> {
                listeners.forEach { listener ->
                    listener.onNoInternet()
                }
            }
            NpoPlayerEvent.Network.CellularConnection -> {
                listeners.forEach { listener ->
                    listener.onSwitchedToCellularNetwork()
                }
            }
            NpoPlayerEvent.Network.WifiConnection -> {
                listeners.forEach { listener ->
                    listener.onSwitchedToWifiNetwork()
                }
            }

            NpoPlayerEvent.Network.WifiMeteredConnection -> {
                listeners.forEach { listener ->
                    listener.onSwitchedToMeteredWifiNetwork()
                }
            }
        }
    }

    /**
     * Every PlayNext case passes the event's playNext payload unchanged to the matching callback.
     */
    private fun handlePlayNextEvent(npoPlayerEvent: NpoPlayerEvent.PlayNextEvent) {
        when (npoPlayerEvent) {
            is NpoPlayerEvent.PlayNextEvent.PlayNextShouldDisplay -> {
                listeners.forEach { listener ->
                    listener.onPlayNextShouldDisplay(playNext = npoPlayerEvent.playNext)
                }
            }
            is NpoPlayerEvent.PlayNextEvent.PlayNextShouldHide -> {
                listeners.forEach { listener ->
                    listener.onPlayNextShouldHide(playNext = npoPlayerEvent.playNext)
                }
            }
            is NpoPlayerEvent.PlayNextEvent.PlayNextTriggered -> {
                // Each listener receives exactly one of two callbacks per triggered event.
                // onPlayNextClicked is sent when manualClick is true, and
                // onPlayNextCountDownReached otherwise.
                listeners.forEach { listener ->
                    // If it was the link that was clicked
                    if (npoPlayerEvent.manualClick) {
                        listener.onPlayNextClicked(playNext = npoPlayerEvent.playNext)
                    // If it was the countdown that was reached
                    } else if (!npoPlayerEvent.manualClick) {
                        listener.onPlayNextCountDownReached(playNext = npoPlayerEvent.playNext)
                    }
                }
            }
            is NpoPlayerEvent.PlayNextEvent.PlayNextCancelPressed -> {
                listeners.forEach { listener ->
                    listener.onPlayNextCancelClicked(playNext = npoPlayerEvent.playNext)
                }
            }
        }
    }

    /**
     * Reached both from handleEvent and directly from the Bitmovin PiP handlers at the end of
     * setupEventListener. Both paths produce the same listener callbacks.
     */
    private fun handlePiPEvent(npoPlayerEvent: NpoPlayerEvent.PictureInPicture) {
        when (npoPlayerEvent) {
            NpoPlayerEvent.PictureInPicture.Entered -> {
                listeners.forEach { listener ->
                    listener.onPictureInPictureEntered()
                }
            }
            NpoPlayerEvent.PictureInPicture.Exited -> {
                listeners.forEach { listener ->
                    listener.onPictureInPictureExited()
                }
            }
        }
    }

    /**
     * Ad payloads pass through untouched. Started, Finished and AdsLoaded send index, duration and
     * totalAdsCount in that order. BreakStarted sends only the total count, and the remaining
     * cases send no arguments.
     */
    private fun handleAdEvent(npoPlayerEvent: NpoPlayerEvent.Ad) {
        when (npoPlayerEvent) {
            is NpoPlayerEvent.Ad.BreakFinished -> {
                listeners.forEach { listener ->
                    listener.onAdBreakFinished()
                }
            }
            is NpoPlayerEvent.Ad.BreakStarted -> {
                listeners.forEach { listener ->
                    listener.onAdBreakStarted(npoPlayerEvent.totalAdsCount)
                }
            }
            is NpoPlayerEvent.Ad.Finished -> {
                listeners.forEach { listener ->
                    listener.onAdFinished(
                        npoPlayerEvent.index,
                        npoPlayerEvent.duration,
                        npoPlayerEvent.totalAdsCount
                    )
                }
            }
            is NpoPlayerEvent.Ad.Started -> {
                listeners.forEach { listener ->
                    listener.onAdStarted(
                        npoPlayerEvent.index,
                        npoPlayerEvent.duration,
                        npoPlayerEvent.totalAdsCount
                    )
                }
            }
            is NpoPlayerEvent.Ad.AdsLoaded -> {
                listeners.forEach { listener ->
                    listener.onAdsLoaded(
                        npoPlayerEvent.index,
                        npoPlayerEvent.duration,
                        npoPlayerEvent.totalAdsCount
                    )
                }
            }
            is NpoPlayerEvent.Ad.Resumed -> {
                listeners.forEach { listener ->
                    listener.onAdResumed()
                }
            }
            NpoPlayerEvent.Ad.Paused -> {
                listeners.forEach { listener ->
                    listener.onAdPaused()
                }
            }
        }
    }

    /**
     * Only onDestroy calls this, after the destroy callbacks have gone out.
     */
    private fun removeAllListeners() {
        listeners.clear()
    }

    /**
     * The position given to almost every callback, in seconds. For live streams it is the
     * time-shift offset from the player, not a media time. For on-demand streams it is the current
     * playback time. It is computed fresh on each read, with no caching.
     */
    override val currentPosition: Double
        get() {
            // isLive is read on every access, so the meaning of the value can change if the loaded
            // source changes between live and on-demand.
            return if (npoPlayerBitmovin.isLive) {
                npoPlayerBitmovin.getTimeShift(TimeUnit.SECONDS)
            } else {
                npoPlayerBitmovin.getCurrentTime(TimeUnit.SECONDS)
            }
        }

    private fun setupEventListener() {
        // Load carries only the position. Source details are sent later through onSourceLoaded.
        npoPlayerBitmovin.player.on<SourceEvent.Load> {
            listeners.forEach { listener ->
                listener.onSourceLoad(currentPosition)
            }
        }

        // The source duration comes from the event; isLive reflects whether the player reports
        // live at load time.
        npoPlayerBitmovin.player.on<SourceEvent.Loaded> { event ->
            listeners.forEach { listener ->
                listener.onSourceLoaded(
                    currentPosition,
                    PlayerSource(
                        isLive = npoPlayerBitmovin.isLive,
                        duration = event.source.duration,
                        avType = event.source.guessAVType()
                    )
                )
            }
        }

        // The map() extensions convert each Bitmovin track or quality object into the library's
        // domain type before listeners see it.
        npoPlayerBitmovin.player.on<SourceEvent.AudioTrackAdded> { event ->
            listeners.forEach { listener ->
                listener.onAudioTrackAdded(audioTrack = event.audioTrack.map())
            }
        }

        npoPlayerBitmovin.player.on<SourceEvent.AudioTrackRemoved> { event ->
            listeners.forEach { listener ->
                listener.onAudioTrackRemoved(audioTrack = event.audioTrack.map())
            }
        }

        // Both lists are mapped element by element, so listeners receive domain lists of the same
        // size and order.
        npoPlayerBitmovin.player.on<SourceEvent.AudioTracksChanged> { event ->
            listeners.forEach { listener ->
                listener.onAudioTracksChanged(
                    oldAudioTracks = event.oldAudioTracks.map { it.map() },
                    newAudioTracks = event.newAudioTracks.map { it.map() }
                )
            }
        }

        // Either side can be null, for example when no track was selected before. The safe call
        // passes null through instead of mapping it.
        npoPlayerBitmovin.player.on<SourceEvent.AudioTrackChanged> { event ->
            listeners.forEach { listener ->
                listener.onAudioTrackChanged(
                    oldAudioTrack = event.oldAudioTrack?.map(),
                    newAudioTrack = event.newAudioTrack?.map()
                )
            }
        }

        npoPlayerBitmovin.player.on<SourceEvent.AudioQualityAdded> { event ->
            listeners.forEach { listener ->
                listener.onAudioQualityAdded(audioQuality = event.audioQuality.map())
            }
        }
        npoPlayerBitmovin.player.on<SourceEvent.AudioQualityRemoved> { event ->
            listeners.forEach { listener ->
                listener.onAudioQualityRemoved(audioQuality = event.audioQuality.map())
            }
        }

        // mapAudioQuality converts the whole old and new lists, in the same way the subtitle and
        // video list handlers use their list mappers.
        npoPlayerBitmovin.player.on<SourceEvent.AudioQualitiesChanged> { event ->
            listeners.forEach { listener ->
                listener.onAudioQualitiesChanged(
                    oldAudioQualities = event.oldAudioQualities.mapAudioQuality(),
                    newAudioQualities = event.newAudioQualities.mapAudioQuality()
                )
            }
        }

        npoPlayerBitmovin.player.on<SourceEvent.AudioQualityChanged> { event ->
            listeners.forEach { listener ->
                listener.onAudioQualityChanged(
                    oldAudioQuality = event.oldAudioQuality?.map(),
                    newAudioQuality = event.newAudioQuality?.map()
                )
            }
        }

        npoPlayerBitmovin.player.on<SourceEvent.VideoQualityAdded> { event ->
            listeners.forEach { listener ->
                listener.onVideoQualityAdded(videoQuality = event.videoQuality.map())
            }
        }

        npoPlayerBitmovin.player.on<SourceEvent.VideoQualityRemoved> { event ->
            listeners.forEach { listener ->
                listener.onVideoQualityRemoved(videoQuality = event.videoQuality.map())
            }
        }

        npoPlayerBitmovin.player.on<SourceEvent.VideoQualitiesChanged> { event ->
            listeners.forEach { listener ->
                listener.onVideoQualitiesChanged(
                    oldVideoQualities = event.oldVideoQualities.mapVideoQuality(),
                    newVideoQualities = event.newVideoQualities.mapVideoQuality()
                )
            }
        }

        // Unlike the audio and subtitle "changed" handlers, both qualities here are mapped without
        // a null check.
        npoPlayerBitmovin.player.on<SourceEvent.VideoQualityChanged> { event ->
            listeners.forEach { listener ->
                listener.onVideoQualityChanged(
                    oldVideoQuality = event.oldVideoQuality.map(),
                    newVideoQuality = event.newVideoQuality.map()
                )
            }
        }

        npoPlayerBitmovin.player.on<SourceEvent.SubtitleTrackAdded> { event ->
            listeners.forEach { listener ->
                listener.onSubtitleTrackAdded(track = event.subtitleTrack.map())
            }
        }

        npoPlayerBitmovin.player.on<SourceEvent.SubtitleTrackRemoved> { event ->
            listeners.forEach { listener ->
                listener.onSubtitleTrackRemoved(track = event.subtitleTrack.map())
            }
        }

        npoPlayerBitmovin.player.on<SourceEvent.SubtitleTracksChanged> { event ->
            listeners.forEach { listener ->
                listener.onSubtitleTracksChanged(
                    oldTracks = event.oldSubtitleTracks.mapSubtitleTracks(),
                    newTracks = event.newSubtitleTracks.mapSubtitleTracks()
                )
            }
        }

        npoPlayerBitmovin.player.on<SourceEvent.SubtitleTrackChanged> { event ->
            listeners.forEach { listener ->
                listener.onSubtitleTrackChanged(
                    oldTrack = event.oldSubtitleTrack?.map(),
                    newTrack = event.newSubtitleTrack?.map()
                )
            }
        }

        // Source errors report only the position. The error details are not forwarded.
        npoPlayerBitmovin.player.on<SourceEvent.Error> {
            listeners.forEach { listener ->
                listener.onSourceError(currentPosition)
            }
        }

        npoPlayerBitmovin.player.on<PlayerEvent.Ready> {
            listeners.forEach { listener ->
                listener.onReady(currentPosition)
            }
        }

        // The Bitmovin error code is unwrapped to its raw value, and the event's data object takes
        // the place that NPOPlayerException.cause fills in handleException. Listeners therefore
        // get one callback shape for both error sources.
        npoPlayerBitmovin.player.on<PlayerEvent.Error> { error ->
            listeners.forEach { listener ->
                listener.onPlayerError(
                    currentPosition,
                    error.code.value,
                    error.message,
                    error.data
                )
            }
        }

        npoPlayerBitmovin.player.on<PlayerEvent.Play> {
            listeners.forEach { listener ->
                listener.onPlay(currentPosition)
            }
        }

        // isAdPlaying is sampled when the event fires, so listeners can tell ad playback apart
        // from content playback.
        npoPlayerBitmovin.player.on<PlayerEvent.Playing> {
            listeners.forEach { listener ->
                listener.onPlaying(currentPosition, npoPlayerBitmovin.isAdPlaying)
            }
        }

        // Two separate loops: every listener gets onTimeChanged before any listener gets
        // onProgressUpdated. The first receives currentPosition, which is the time-shift offset on
        // live streams. The second receives the raw time from the event.
        npoPlayerBitmovin.player.on<PlayerEvent.TimeChanged> { event ->
            listeners.forEach { listener ->
                listener.onTimeChanged(currentPosition)
            }

            listeners.forEach { listener ->
                listener.onProgressUpdated(event.time)
            }
        }

        // The position is copied into a local once, so the computed seek target and the argument
        // sent to every listener agree, even if the player moves while the callbacks run.
        npoPlayerBitmovin.player.on<PlayerEvent.TimeShift> { event ->
            val currentPosition = this.currentPosition
            // Adds the shift distance to the current offset and caps the result at zero. Example:
            // with currentPosition -30, position -30 and target -100, the distance is -70 and the
            // result is -100. With target 10, the distance is 40, giving 10, which is capped to 0.
            val seekPosition = getTargetTimeShifted(event).plus(currentPosition)
                .coerceAtMost(0.0) // 0 is live, 0 > is in the dvr window

            listeners.forEach { listener ->
                listener.onSeek(currentPosition, seekPosition)
            }
        }

        // As with Playing, isAdPlaying is read when the event fires.
        npoPlayerBitmovin.player.on<PlayerEvent.Paused> {
            listeners.forEach { listener ->
                listener.onPaused(currentPosition, npoPlayerBitmovin.isAdPlaying)
            }
        }

        npoPlayerBitmovin.player.on<PlayerEvent.PlaybackFinished> {
            listeners.forEach { listener ->
                listener.onPlaybackFinished(currentPosition)
            }
        }

        npoPlayerBitmovin.player.on<PlayerEvent.Inactive> {
            listeners.forEach { listener ->
                listener.onInactive(currentPosition)
            }
        }

        npoPlayerBitmovin.player.on<PlayerEvent.CastWaitingForDevice> {
            listeners.forEach { listener ->
                listener.onCastWaitingForDevice()
            }
        }

        npoPlayerBitmovin.player.on<PlayerEvent.CastAvailable> {
            listeners.forEach { listener ->
                listener.onCastAvailable()
            }
        }

        npoPlayerBitmovin.player.on<PlayerEvent.CastStarted> {
            listeners.forEach { listener ->
                listener.onCastStarted()
            }
        }

        // Forwards the event's timestamp instead of currentPosition, unlike most other handlers.
        npoPlayerBitmovin.player.on<PlayerEvent.CastTimeUpdated> { event ->
            listeners.forEach { listener ->
                listener.onCastTimeUpdated(event.timestamp)
            }
        }

        npoPlayerBitmovin.player.on<PlayerEvent.CastStopped> {
            listeners.forEach { listener ->
                listener.onCastStopped()
            }
        }

        npoPlayerBitmovin.player.on<PlayerEvent.StallStarted> {
            listeners.forEach { listener ->
                listener.onStallStarted(currentPosition)
            }
        }

        npoPlayerBitmovin.player.on<PlayerEvent.StallEnded> {
            listeners.forEach { listener ->
                listener.onStallEnded(currentPosition)
            }
        }

        // Goes through onDestroy so that destroy callbacks are sent before the listener list is
        // emptied.
        npoPlayerBitmovin.player.on<PlayerEvent.Destroy> {
            onDestroy()
        }

        // Regular seeks report the from and to times carried by the event. Listeners get onSeek
        // from both this handler and the TimeShift handler above.
        npoPlayerBitmovin.player.on<PlayerEvent.Seek> { event ->
            listeners.forEach { listener ->
                listener.onSeek(event.from.time, event.to.time)
            }
        }

        npoPlayerBitmovin.player.on<PlayerEvent.FullscreenEnter> {
            listeners.forEach { listener ->
                listener.onFullScreenEntered(currentPosition)
            }
        }

        npoPlayerBitmovin.player.on<PlayerEvent.FullscreenExit> {
            listeners.forEach { listener ->
                listener.onFullScreenExited(currentPosition)
            }
        }

        // Bitmovin's PiP events are turned into the library's PictureInPicture values, so
        // listeners see the same callbacks whichever side reports the change.
        npoPlayerBitmovin.player.on<PlayerEvent.PictureInPictureEnter> {
            handlePiPEvent(NpoPlayerEvent.PictureInPicture.Entered)
        }

        npoPlayerBitmovin.player.on<PlayerEvent.PictureInPictureExit> {
            handlePiPEvent(NpoPlayerEvent.PictureInPicture.Exited)
        }
    }

    /**
     * Notifies first and clears second. In the reverse order the list would be empty and no
     * listener would receive onDestroy.
     */
    internal fun onDestroy() {
        listeners.forEach { listener ->
            listener.onDestroy(currentPosition)
        }

        removeAllListeners()
    }

    /**
     * Internal, so it can be called elsewhere in the module. Each reason maps to exactly one
     * callback sent to every listener.
     */
    internal fun onStoppedPlaying(stoppedPlayingReason: StoppedPlayingReason) {
        when (stoppedPlayingReason) {
            StoppedPlayingReason.NETWORK -> {
                listeners.forEach {listener ->
                    listener.onStoppedPlayingBecauseSwitchedToCellular()
                }
            }
            StoppedPlayingReason.AUDIO -> {
                listeners.forEach { listener ->
                    listener.onStoppedPlayingBecauseBecomingNoisy()
                }
            }
        }
    }

    /**
     * Sends the Wi-Fi resume callback to every listener. Nothing in this class checks the network
     * state before sending it.
     */
    internal fun onCanStartPlayingOnWiFi() {
        listeners.forEach { listener ->
            listener.onCanStartPlayingBecauseSwitchedToWiFi()
        }
    }

    /**
     * Returns the signed distance of the shift: negative moves back into the DVR window, positive
     * moves toward live. Example: target -100 and position -30 give -70.0. The subtraction is done
     * in the event's own type and only then narrowed to Float.
     */
    private fun getTargetTimeShifted(timeShift: PlayerEvent.TimeShift): Float {
        return (timeShift.target - timeShift.position).toFloat()
    }
}
