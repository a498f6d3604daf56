// Stand-in for the video player SDK's player (not the real SDK): a plain renderer stand-in that
// decodes and draws nothing but keeps the player's state and answers calls with the events a
// player sends, always on the main thread (posted to the main Looper).
// - load: SourceEvent.Load, then the source URL is read on a background thread; a failure gives
//   SourceEvent.Error with the matching code (see SourceReader), success gives SourceEvent.Loaded,
//   the tracks and qualities (see StandInSource), PlayerEvent.Ready, and playback when the
//   PlaybackConfig asks for autoplay or play() was called meanwhile. A VOD source lasts as long
//   as its manifest says, else 30 minutes; a live one is infinite with a 2 h time-shift window.
//   A manifest that does not say whether it is live counts as live when its start options refer
//   to the End of the timeline.
// - play/pause/seek/timeShift/mute/unmute/unload/destroy change the state and emit Play+Playing,
//   Paused, Seek+Seeked, TimeShift+TimeShifted, Muted/Unmuted, SourceEvent.Unloaded+Inactive,
//   Destroy. While playing, a tick every 500 ms advances the time by the elapsed time times the
//   speed and emits TimeChanged (and CastTimeUpdated while casting); a VOD source ends with
//   PlaybackFinished.
// - scheduleAd: see ImaAdsManagerStandIn.kt. A break scheduled before the content plays runs
//   when play starts; one scheduled while content plays runs at once. Meanwhile isAd is true,
//   the ads manager goes to ImaConfig.onAdsManagerAvailable, and its listeners get LOADED,
//   AD_BREAK_STARTED, STARTED, (PAUSED, RESUMED,) COMPLETED, AD_BREAK_ENDED, ALL_ADS_COMPLETED;
//   the player emits Play/Playing/Paused and TimeChanged (ad time) for the ad, then the content
//   plays.
// - casting: see BitmovinCastManager.
package com.bitmovin.player.api

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.Surface
import android.view.SurfaceHolder
import com.bitmovin.player.api.advertising.AdItem
import com.bitmovin.player.api.advertising.ima.AdPlayback
import com.bitmovin.player.api.advertising.ima.StandInAdBreak
import com.bitmovin.player.api.analytics.AnalyticsPlayerConfig
import com.bitmovin.player.api.buffer.BufferApi
import com.bitmovin.player.api.buffer.BufferLevel
import com.bitmovin.player.api.buffer.BufferType
import com.bitmovin.player.api.casting.GoogleCastMediaInfoConfig
import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SeekPosition
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.MediaType
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.api.source.SourceReader
import com.bitmovin.player.api.source.StandInSource
import com.bitmovin.player.api.source.TimelineReferencePoint
import com.bitmovin.player.casting.BitmovinCastManager
import com.google.ads.interactivemedia.v3.api.AdEvent.AdEventType
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.reflect.KClass

internal class StandInPlayer(
    context: Context,
    override val config: PlayerConfig,
    val analyticsConfig: AnalyticsPlayerConfig,
) : Player, AdPlayback {
    private class Subscription(val eventClass: KClass<*>, val action: Any, val once: Boolean)

    private val handler = Handler(Looper.getMainLooper())
    private val subscriptions = CopyOnWriteArrayList<Subscription>()

    /** Set by destroy(): later calls do nothing. */
    private var destroyed = false
    /** Set once Destroy has been delivered: later events go nowhere. */
    private var closed = false

    private var standInSource: StandInSource? = null
    private var loadGeneration = 0
    private var playRequested = false
    private var playing = false
    private var finished = false
    private var muted = false
    /** VOD: seconds from the start. Live: UNIX seconds of the playhead. */
    private var position = 0.0

    private var ticking = false
    private var lastTickAt = 0L
    private val tick = Runnable { onTick() }

    private val pendingAds = mutableListOf<AdItem>()
    private var adBreak: StandInAdBreak? = null

    private var casting = false

    /** The surface last handed over (a Surface or a SurfaceHolder); nothing is drawn on it. */
    var surface: Any? = null
        private set

    /** The live edge moves with the elapsed-time clock, anchored to the wall clock at creation. */
    private val wallClockAtStart = System.currentTimeMillis() / 1000.0
    private val elapsedAtStart = SystemClock.elapsedRealtime()

    init {
        BitmovinCastManager.register(this)
    }

    // ---- events ------------------------------------------------------------------------------

    override fun <T : Event> on(eventClass: KClass<T>, action: (T) -> Unit) {
        subscriptions += Subscription(eventClass, action, once = false)
    }

    override fun <T : Event> next(eventClass: KClass<T>, action: (T) -> Unit) {
        subscriptions += Subscription(eventClass, action, once = true)
    }

    override fun <T : Event> off(action: (T) -> Unit) {
        subscriptions.removeAll { it.action === action }
    }

    /** Delivers [event] now; call on the main thread. */
    @Suppress("UNCHECKED_CAST")
    internal fun dispatch(event: Event) {
        if (closed) return
        for (subscription in subscriptions) {
            if (!subscription.eventClass.isInstance(event)) continue
            if (subscription.once && !subscriptions.remove(subscription)) continue
            (subscription.action as (Event) -> Unit)(event)
        }
    }

    /** Runs [block] on the main thread, after what is already posted. */
    internal fun post(block: () -> Unit) {
        handler.post { if (!closed) block() }
    }

    /** Delivers [events] in order on the main thread. */
    internal fun emit(vararg events: Event) = post { events.forEach(::dispatch) }

    // ---- state -------------------------------------------------------------------------------

    override val source: Source? get() = standInSource
    private val loadedSource: StandInSource? get() = standInSource?.takeIf { it.isLoaded }

    override val isLive: Boolean get() = loadedSource?.isLive == true
    override val isPlaying: Boolean get() = playing || adBreak?.paused == false
    override val isPaused: Boolean get() = standInSource != null && !isPlaying
    override val isMuted: Boolean get() = muted
    override val isAd: Boolean get() = adBreak != null
    override val isCasting: Boolean get() = casting

    override var playbackSpeed: Float = 1f
        set(value) {
            if (value > 0f) field = value
        }

    override val currentTime: Double
        get() {
            if (isLive) clampLivePosition()
            return position
        }

    override val duration: Double get() = loadedSource?.duration ?: 0.0

    override val timeShift: Double
        get() {
            if (!isLive) return 0.0
            clampLivePosition()
            return position - liveEdge()
        }

    override val maxTimeShift: Double get() = if (isLive) MAX_TIME_SHIFT else 0.0

    override val buffer: BufferApi = object : BufferApi {
        override fun getLevel(type: BufferType, media: MediaType): BufferLevel {
            val target = config.bufferConfig.audioAndVideo.forwardDuration
            val source = loadedSource
            val level = when {
                source == null -> 0.0
                media == MediaType.Video && source.availableVideoQualities.isEmpty() -> 0.0
                source.isLive -> minOf(target, -timeShift)
                else -> minOf(target, duration - position)
            }
            return BufferLevel(level.coerceAtLeast(0.0), target, type, media)
        }
    }

    private fun liveEdge() = wallClockAtStart + (SystemClock.elapsedRealtime() - elapsedAtStart) / 1000.0

    private fun clampLivePosition() {
        val edge = liveEdge()
        position = position.coerceIn(edge + MAX_TIME_SHIFT, edge)
    }

    // ---- loading -----------------------------------------------------------------------------

    override fun load(source: Source) {
        if (destroyed) return
        val newSource = source as? StandInSource
            ?: throw IllegalArgumentException("Sources must be made with Source(sourceConfig, analyticsSourceConfig)")
        if (standInSource != null) unloadCurrent()
        newSource.attach(this)
        standInSource = newSource
        val generation = ++loadGeneration
        emit(SourceEvent.Load(newSource))
        SourceReader.background {
            val result = SourceReader.fetch(newSource.config.url)
            post {
                if (generation == loadGeneration && !destroyed) onSourceRead(newSource, result)
            }
        }
    }

    private fun onSourceRead(source: StandInSource, result: SourceReader.Result) {
        when (result) {
            is SourceReader.Result.Failed ->
                dispatch(SourceEvent.Error(result.code, result.message, result.data))
            is SourceReader.Result.Fetched -> {
                val config = source.config
                val info = SourceReader.parse(config.type, result.bytes)
                val live = info.live ?: (config.options.timelineReferencePoint == TimelineReferencePoint.End)
                val trackEvents = source.applyLoaded(
                    live = live,
                    durationSeconds = info.durationSeconds?.takeIf { it > 0 } ?: SourceReader.DEFAULT_VOD_DURATION,
                    audioOnly = SourceReader.isAudioOnly(config),
                )
                position = startPosition(source)
                dispatch(SourceEvent.Loaded(source))
                trackEvents.forEach(::dispatch)
                dispatch(PlayerEvent.Ready())
                if (standInSource === source && (this.config.playbackConfig.isAutoplayEnabled || playRequested)) {
                    playRequested = false
                    play()
                }
            }
        }
    }

    private fun startPosition(source: StandInSource): Double {
        val options = source.config.options
        val offset = options.startOffset ?: 0.0
        return if (source.isLive) {
            val shift = if (options.timelineReferencePoint == TimelineReferencePoint.Start) MAX_TIME_SHIFT + offset else offset
            liveEdge() + shift.coerceIn(MAX_TIME_SHIFT, 0.0)
        } else {
            val start = if (options.timelineReferencePoint == TimelineReferencePoint.End) source.duration + offset else offset
            start.coerceIn(0.0, source.duration)
        }
    }

    override fun unload() {
        if (destroyed || standInSource == null) return
        unloadCurrent()
        emit(PlayerEvent.Inactive())
    }

    private fun unloadCurrent() {
        val source = standInSource ?: return
        loadGeneration++
        stopTicking()
        adBreak?.adsManager?.destroy()
        adBreak = null
        pendingAds.clear()
        playing = false
        finished = false
        playRequested = false
        position = 0.0
        source.detach()
        standInSource = null
        emit(SourceEvent.Unloaded(source))
    }

    // ---- playback ----------------------------------------------------------------------------

    override fun play() {
        if (destroyed) return
        val source = standInSource ?: return
        if (!source.isLoaded) {
            playRequested = true
            return
        }
        adBreak?.let { if (it.paused) resumeAd(); return }
        if (playing) return
        playContentOrNextAd { emit(it) }
    }

    /** Starts the next pending ad break, else plays the content (from the start once finished); [send] emits its events. */
    private fun playContentOrNextAd(send: (Event) -> Unit) {
        if (pendingAds.isNotEmpty()) return startAdBreak(pendingAds.removeAt(0))
        if (finished) {
            finished = false
            position = 0.0
        }
        playing = true
        send(PlayerEvent.Play(currentTime))
        send(PlayerEvent.Playing(currentTime))
        startTicking()
    }

    override fun pause() {
        if (destroyed) return
        playRequested = false
        adBreak?.let { if (!it.paused) pauseAd(); return }
        if (!playing) return
        playing = false
        stopTicking()
        emit(PlayerEvent.Paused(currentTime))
    }

    override fun seek(time: Double) {
        if (destroyed || adBreak != null) return
        val source = loadedSource ?: return
        if (source.isLive) return
        val from = position
        val target = time.coerceIn(0.0, source.duration)
        position = target
        if (target < source.duration) finished = false
        emit(PlayerEvent.Seek(SeekPosition(source, from), SeekPosition(source, target)), PlayerEvent.Seeked())
    }

    override fun timeShift(offset: Double) {
        if (destroyed || adBreak != null) return
        val source = loadedSource ?: return
        if (!source.isLive) return
        val edge = liveEdge()
        val old = timeShift
        val target = (if (offset > 0) offset - edge else offset).coerceIn(MAX_TIME_SHIFT, 0.0)
        // TimeShift announces the shift while the old position still holds; TimeShifted follows it.
        val generation = loadGeneration
        post {
            if (generation != loadGeneration) return@post
            dispatch(PlayerEvent.TimeShift(old, target))
            position = edge + target
            dispatch(PlayerEvent.TimeShifted())
        }
    }

    override fun mute() {
        if (destroyed || muted) return
        muted = true
        emit(PlayerEvent.Muted())
    }

    override fun unmute() {
        if (destroyed || !muted) return
        muted = false
        emit(PlayerEvent.Unmuted())
    }

    private fun startTicking() {
        if (ticking) return
        ticking = true
        lastTickAt = SystemClock.elapsedRealtime()
        handler.postDelayed(tick, TICK_MS)
    }

    private fun stopTicking() {
        ticking = false
        handler.removeCallbacks(tick)
    }

    private fun onTick() {
        if (!ticking || closed) return
        val now = SystemClock.elapsedRealtime()
        val elapsed = (now - lastTickAt) / 1000.0 * playbackSpeed
        lastTickAt = now

        val ad = adBreak
        if (ad != null) {
            ad.time = minOf(ad.time + elapsed, ad.ad.duration)
            dispatch(PlayerEvent.TimeChanged(ad.time))
            if (ad.time >= ad.ad.duration && adBreak === ad) {
                endAd(skipped = false)
                return
            }
        } else {
            val source = loadedSource ?: return
            if (source.isLive) {
                position += elapsed
                clampLivePosition()
            } else {
                position = minOf(position + elapsed, source.duration)
            }
            dispatch(PlayerEvent.TimeChanged(currentTime))
            if (casting) dispatch(PlayerEvent.CastTimeUpdated())
            if (!source.isLive && position >= source.duration && playing) {
                playing = false
                finished = true
                stopTicking()
                dispatch(PlayerEvent.PlaybackFinished())
                return
            }
        }
        if (ticking) {
            handler.removeCallbacks(tick)
            handler.postDelayed(tick, TICK_MS)
        }
    }

    // ---- ads ---------------------------------------------------------------------------------

    override fun scheduleAd(adItem: AdItem) {
        if (destroyed) return
        if (playing && adBreak == null) {
            playing = false
            stopTicking()
            startAdBreak(adItem)
        } else {
            pendingAds += adItem
        }
    }

    private fun startAdBreak(item: AdItem) {
        val adBreak = StandInAdBreak(item, this)
        this.adBreak = adBreak
        val manager = adBreak.adsManager
        post {
            config.advertisingConfig.imaConfig?.onAdsManagerAvailable?.invoke(manager)
            manager.fire(AdEventType.LOADED)
            manager.fire(AdEventType.AD_BREAK_STARTED)
            manager.fire(AdEventType.STARTED)
            dispatch(PlayerEvent.Play(currentTime))
            dispatch(PlayerEvent.Playing(currentTime))
        }
        startTicking()
    }

    override fun pauseAd() {
        val ad = adBreak ?: return
        if (ad.paused) return
        ad.paused = true
        stopTicking()
        post {
            ad.adsManager.fire(AdEventType.PAUSED)
            dispatch(PlayerEvent.Paused(currentTime))
        }
    }

    override fun resumeAd() {
        val ad = adBreak ?: return
        if (!ad.paused) return
        ad.paused = false
        post {
            ad.adsManager.fire(AdEventType.RESUMED)
            dispatch(PlayerEvent.Play(currentTime))
            dispatch(PlayerEvent.Playing(currentTime))
        }
        startTicking()
    }

    /** Ends the running break (completed or skipped) and goes on with the next break or the content. */
    override fun endAd(skipped: Boolean) {
        val ad = adBreak ?: return
        stopTicking()
        val manager = ad.adsManager
        if (skipped) {
            manager.fire(AdEventType.SKIPPED)
        } else {
            manager.fire(AdEventType.COMPLETED)
            manager.fire(AdEventType.AD_BREAK_ENDED)
        }
        manager.fire(AdEventType.ALL_ADS_COMPLETED)
        adBreak = null
        playContentOrNextAd(::dispatch)
    }

    // ---- casting (driven by BitmovinCastManager) ---------------------------------------------

    internal val takesPartInCasting: Boolean
        get() = !destroyed && config.getRemoteControlConfig().castEnabled

    internal fun onCastAvailable() = emit(PlayerEvent.CastAvailable())

    internal fun onCastWaitingForDevice() = emit(PlayerEvent.CastWaitingForDevice())

    /** Casting starts: returns the media info the receiver gets for the current source, if any. */
    internal fun onCastStarted(deviceName: String): GoogleCastMediaInfoConfig? {
        casting = true
        emit(PlayerEvent.CastStarted(deviceName))
        val sourceConfig = standInSource?.config ?: return null
        return config.getRemoteControlConfig().onConfigureMediaInfo?.invoke(sourceConfig)
    }

    internal fun onCastStopped() {
        casting = false
        emit(PlayerEvent.CastStopped())
    }

    // ---- view-driven events (PlayerView) -----------------------------------------------------

    internal fun emitFromView(event: Event) {
        if (!destroyed) emit(event)
    }

    // ---- lifecycle ---------------------------------------------------------------------------

    override fun setSurface(surface: Surface?) {
        this.surface = surface
    }

    override fun setSurface(surfaceHolder: SurfaceHolder?) {
        this.surface = surfaceHolder
    }

    override fun onStart() {}
    override fun onResume() {}
    override fun onPause() {}
    override fun onStop() {}

    override fun destroy() {
        if (destroyed) return
        unloadCurrent()
        destroyed = true
        BitmovinCastManager.unregister(this)
        post {
            dispatch(PlayerEvent.Destroy())
            closed = true
            subscriptions.clear()
            handler.removeCallbacksAndMessages(null)
        }
    }

    companion object {
        private const val TICK_MS = 500L
        /** The live time-shift window: two hours. */
        const val MAX_TIME_SHIFT = -2 * 60 * 60.0
    }
}
