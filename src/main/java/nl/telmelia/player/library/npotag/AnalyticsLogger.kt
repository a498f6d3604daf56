/*
 * Registers itself as a player listener when constructed and turns playback callbacks into tracker
 * events that carry the player position. Tracker setup uses a check first: init resets the stream
 * tracker, then initializes it only if it is not initialized yet. onSourceLoaded fills in stream
 * length, AV type and the live flag, then runs the same check. isStreamStarted decides between
 * StartEvent and ResumeEvent and stops a second stop event from being logged. While non-ad content
 * plays, a java.util.Timer logs a TimeEvent every second.
 */
package nl.telmelia.player.library.npotag

import java.util.Timer
import java.util.TimerTask

import nl.telmelia.player.library.domain.analytics.model.AnalyticsEvent.ClickEvent
import nl.telmelia.player.library.domain.analytics.model.AnalyticsEvent.PlaybackEvent
import nl.telmelia.player.library.domain.analytics.model.PlayerPageTracker
import nl.telmelia.player.library.domain.analytics.model.StreamConfiguration
import nl.telmelia.player.library.domain.common.enums.AVType
import nl.telmelia.player.library.domain.common.model.PlayerListener
import nl.telmelia.player.library.domain.common.model.PlayerSource
import nl.telmelia.player.library.domain.player.NPOPlayerEmitter

/**
 * Processes player events from [NPOPlayerEmitter] and sends them to the [PlayerPageTracker] as analytics.
 */
class AnalyticsLogger internal constructor(
    private val pageTracker: PlayerPageTracker,
    private val playerEventEmitter: NPOPlayerEmitter,
    streamConfiguration: StreamConfiguration,
    isStreamStarted: Boolean,
    isPlayingAtInit: Boolean
) : PlayerListener {

    /**
     * Seeded from the constructor argument, so a true value makes the next non-ad play log a
     * resume instead of a start.
     */
    var isStreamStarted = isStreamStarted
        private set

    /**
     * Only one timer exists at a time, because startTimer cancels the old one first. Its ticks run
     * on the timer's own background thread.
     */
    private var playTimer: Timer? = null

    /**
     * Replaced, never mutated, in onSourceLoaded. Values already set here take priority over those
     * read from the player source.
     */
    var streamConfiguration = streamConfiguration
        private set

    init {
        // The reset comes first, and the initialization after it uses the constructor's
        // configuration, where the stream length may still be null and avType may still be
        // UNKNOWN.
        pageTracker.resetStreamTracker()
        initTrackerIfNeeded()

        /**
         * Subscribe to the [playerEventEmitter] to send its player events to analytics.
         */
        playerEventEmitter.addListener(this)

        // Starts TimeEvents right away for a player that is already playing, without waiting for
        // an onPlaying callback.
        if(isPlayingAtInit) {
            startTimer()
        }
    }

   /**
    * Takes the position from the emitter because the caller supplies none.
    */
   fun sendStopEvent() {
        if (isStreamStarted) {
            pageTracker.logEvent(PlaybackEvent.StopEvent(playerEventEmitter.currentPosition))
            isStreamStarted = false
        }
    }

   /**
    * Cancels the ticks and then unsubscribes. sendStopEvent still works afterwards.
    */
   fun stopListening() {
        cancelTimer()
        playerEventEmitter.removeListener(this)
    }

    private fun initTrackerIfNeeded() {
        if (!pageTracker.isTrackerInitialized()) {
            pageTracker.initializeTracker(streamConfiguration)
        }
    }

    private fun startTimer() {
        playTimer?.cancel()

        val timer = Timer()
        // The first tick comes after 1000 ms and then one every 1000 ms. With a fixed rate, late
        // ticks are caught up instead of letting the schedule drift.
        timer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                pageTracker.logEvent(PlaybackEvent.TimeEvent(playerEventEmitter.currentPosition))
            }
        }, 1000L, 1000L)

        playTimer = timer
    }

    private fun cancelTimer() {
        playTimer?.cancel()
        playTimer = null
    }

    override fun onSourceLoad(currentPosition: Double) {
        pageTracker.logEvent(PlaybackEvent.LoadEvent(currentPosition))
    }

    override fun onSourceLoaded(currentPosition: Double, playerSource: PlayerSource) {
        val isLive = playerSource.isLive
        // For example, a configured avType of UNKNOWN falls back to the source's avType. A null
        // stream length takes the source duration, such as 3600.0. A POSITIVE_INFINITY duration is
        // replaced by fallBackDuration for the source's live flag.
        val avType = streamConfiguration.avType.takeIf { it != AVType.UNKNOWN } ?: playerSource.avType
        val streamLengthInSeconds = streamConfiguration.streamLengthInSeconds ?: (
                playerSource.duration.takeIf { it != Double.POSITIVE_INFINITY } ?: StreamConfiguration.fallBackDuration(playerSource.isLive)
                )

        streamConfiguration = streamConfiguration.copy(
            streamLengthInSeconds = streamLengthInSeconds,
            avType = avType,
            isLiveStream = isLive
        )
        initTrackerIfNeeded()
    }

    override fun onReady(currentPosition: Double) {
        pageTracker.logEvent(PlaybackEvent.LoadCompleteEvent(currentPosition))
    }

    override fun onPlay(currentPosition: Double) {
    }

    override fun onPlaying(currentPosition: Double, isAd: Boolean) {
        // Ads neither start the timer nor mark the stream as started.
        if(isAd) return

        startTimer()

        // The first non-ad play after a stop (onInactive or sendStopEvent) logs StartEvent, and
        // later plays log ResumeEvent.
        if (isStreamStarted) {
            pageTracker.logEvent(PlaybackEvent.ResumeEvent(currentPosition))
        } else {
            isStreamStarted = true
            pageTracker.logEvent(PlaybackEvent.StartEvent(currentPosition))
        }
    }

    override fun onPaused(currentPosition: Double, isAd: Boolean) {
        // Ad pauses are ignored, so they leave the timer running.
        if(isAd) return

        cancelTimer()
        pageTracker.logEvent(PlaybackEvent.PauseEvent(currentPosition))
    }

    override fun onPlaybackFinished(currentPosition: Double) {
        cancelTimer()
        pageTracker.logEvent(PlaybackEvent.CompleteEvent(currentPosition))
    }

    override fun onInactive(currentPosition: Double) {
        cancelTimer()
        // Sent directly, then isStreamStarted is cleared, so a later sendStopEvent logs no
        // second stop.
        pageTracker.logEvent(PlaybackEvent.StopEvent(currentPosition))
        isStreamStarted = false
    }

    override fun onStallStarted(currentPosition: Double) {
        pageTracker.logEvent(PlaybackEvent.BufferingEvent(currentPosition))
    }

    override fun onStallEnded(currentPosition: Double) {
        pageTracker.logEvent(PlaybackEvent.BufferingCompleteEvent(currentPosition))
    }

    override fun onDestroy(currentPosition: Double) {
        // Stops listening first so no later callback or tick can log after the final stop event.
        stopListening()
        sendStopEvent()
    }

    override fun onSeek(from: Double, to: Double){
        pageTracker.logEvent(PlaybackEvent.SeekingEvent(from, to))
    }

    override fun onFullScreenEntered(currentPosition: Double){
        pageTracker.logEvent(ClickEvent.FullscreenEvent(currentPosition))
    }

    override fun onFullScreenExited(currentPosition: Double){
        pageTracker.logEvent(ClickEvent.WindowedEvent(currentPosition))
    }

    override fun onSourceError(currentPosition: Double) {
    }

    override fun onTimeChanged(currentPosition: Double) {
    }

    override fun onCastStarted() {
    }

    override fun onCastStopped() {
    }

    override fun onCastTimeUpdated(timestamp: Long) {
    }
}
