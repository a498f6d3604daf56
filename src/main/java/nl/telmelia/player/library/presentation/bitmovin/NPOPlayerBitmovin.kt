/*
 * Wraps a Bitmovin `Player` behind the `NPOPlayer` interface, so callers drive playback, tracks,
 * time, casting, ads and analytics without touching Bitmovin types. Construction builds the player
 * with buffer and cast settings, then wires the error listener, event emitter, ad handler,
 * optional network/noise listeners, optional subtitle reselection and a media session. A load runs
 * `loadStream` → `initiateNPOTagAnalytics` (new analytics logger plus session metadata) →
 * `continueAfterOptionalRefresh` (optional DRM refresh and resume position) → `continueLoadStream`
 * (autoplay decision, then load and pre-roll ad on the main dispatcher). Network and DRM source
 * errors trigger one forced-refresh reload per load, tracked by `didAlreadyTryDRMRefresh`.
 * Lifecycle events are forwarded to the player, and `onDestroy` releases every registration before
 * destroying the player.
 */
package nl.telmelia.player.library.presentation.bitmovin

import android.content.Context
import android.os.Handler
import android.support.v4.media.session.MediaSessionCompat
import android.view.Surface
import android.view.SurfaceHolder

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import com.bitmovin.player.api.PlaybackConfig
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.buffer.BufferType
import com.bitmovin.player.api.casting.GoogleCastMediaInfoConfig
import com.bitmovin.player.api.casting.RemoteControlConfig
import com.bitmovin.player.api.deficiency.SourceErrorCode
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.event.next
import com.bitmovin.player.api.media.MediaType
import com.bitmovin.player.ui.notification.DefaultMediaDescriptor
import com.bitmovin.player.ui.notification.PlayerNotificationManager

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import nl.telmelia.player.library.NPOCasting
import nl.telmelia.player.library.data.analytics.model.VersionNameProviderImpl
import nl.telmelia.player.library.data.common.provider.SubtitleStorageProviderImpl
import nl.telmelia.player.library.data.extensions.copy
import nl.telmelia.player.library.data.extensions.map
import nl.telmelia.player.library.data.extensions.mapAudioQuality
import nl.telmelia.player.library.data.extensions.mapSubtitleTracks
import nl.telmelia.player.library.data.extensions.mapVideoQuality
import nl.telmelia.player.library.data.offline.model.NPOOfflineSourceConfig
import nl.telmelia.player.library.domain.ads.AdManager
import nl.telmelia.player.library.domain.analytics.model.PlayerPageTracker
import nl.telmelia.player.library.domain.analytics.model.StreamConfiguration
import nl.telmelia.player.library.domain.common.connectivity.NPOAudioListener
import nl.telmelia.player.library.domain.common.connectivity.NPOConnectivityListener
import nl.telmelia.player.library.domain.common.connectivity.NPOConnectivityManager
import nl.telmelia.player.library.domain.common.connectivity.NPONoiseManager
import nl.telmelia.player.library.domain.common.enums.AVType
import nl.telmelia.player.library.domain.events.NpoPlayerEvent
import nl.telmelia.player.library.domain.exception.NPOPlayerException
import nl.telmelia.player.library.domain.player.NPOPlayer
import nl.telmelia.player.library.domain.player.drm.DRMRefresher
import nl.telmelia.player.library.domain.player.enums.CastMediaType
import nl.telmelia.player.library.domain.player.media.NPOAudioQuality
import nl.telmelia.player.library.domain.player.media.NPOAudioTrack
import nl.telmelia.player.library.domain.player.media.NPOSubtitleTrack
import nl.telmelia.player.library.domain.player.media.NPOVideoQuality
import nl.telmelia.player.library.domain.player.model.NPOSourceConfig
import nl.telmelia.player.library.domain.player.ui.handler.PlayNextHandler
import nl.telmelia.player.library.domain.player.ui.model.NPOPiPListener
import nl.telmelia.player.library.domain.player.ui.model.PlayNext
import nl.telmelia.player.library.npotag.AnalyticsLogger
import nl.telmelia.player.library.npotag.PlayerTagProvider
import nl.telmelia.player.library.presentation.ads.BitmovinAdHandler
import nl.telmelia.player.library.presentation.bitmovin.analytics.provider.BitmovinAnalyticsProvider
import nl.telmelia.player.library.presentation.bitmovin.helper.BitmovinPlayerLiveCastWorkAroundHelper
import nl.telmelia.player.library.presentation.bitmovin.helper.SubtitleReselectionHelper
import nl.telmelia.player.library.presentation.bitmovin.helper.SubtitleSelectionSetter
import nl.telmelia.player.library.presentation.extension.addToMetadata
import nl.telmelia.player.library.presentation.extension.connectToPlayerStates
import nl.telmelia.player.library.presentation.extension.convertTimeUnit
import nl.telmelia.player.library.presentation.extension.createNPOPlayerSourceFromConfig
import nl.telmelia.player.library.presentation.extension.createNPOPlayerSourceFromSource
import nl.telmelia.player.library.presentation.extension.createSource
import nl.telmelia.player.library.presentation.extension.guessAVType
import nl.telmelia.player.library.presentation.extension.shouldRefreshDRM
import nl.telmelia.player.library.presentation.handler.NPOPlayNextHandler
import nl.telmelia.player.library.presentation.mapper.CastMediaTypeMapper
import nl.telmelia.player.library.presentation.mapper.StreamConfigurationMapper
import nl.telmelia.player.library.presentation.mapper.map
import nl.telmelia.player.library.presentation.model.NPOPlayerConfig
import nl.telmelia.player.library.presentation.notifications.NPONotificationManager

/**
 * A wrapper API to use inside apps for NPO where NPOPlayer is needed.
 * Use this if you want an api that hides Bitmovin Player
 */
class NPOPlayerBitmovin @Throws(NPOPlayerException.PlayerInitializationException::class) internal constructor(
    private val context: Context,
    pageTracker: PlayerPageTracker,
    private val npoPlayerConfig: NPOPlayerConfig,
    private val npoConnectivityManager: NPOConnectivityManager,
    private val npoNoiseManager: NPONoiseManager,
    private val drmRefresher: DRMRefresher,
    private val externalScope: CoroutineScope = GlobalScope,
    val adManager: AdManager,
    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : NPOPlayer, LifecycleEventObserver, SubtitleSelectionSetter {

    /**
     * Declared above the `init` block because Kotlin runs initializers in textual order, and
     * `init` needs `analyticsPlayerConfig` to build the player.
     */
    private val bitmovinAnalyticsProvider: BitmovinAnalyticsProvider = BitmovinAnalyticsProvider(
        context,
        PlayerTagProvider,
        VersionNameProviderImpl()
    )

    /**
     * Replaced only through `changePageTracker`, which also rebuilds the analytics logger so it
     * reports to the new tracker.
     */
    override var pageTracker: PlayerPageTracker = pageTracker
        private set
    /**
     * Stays null until the first `loadStream`, so `changePageTracker` and `logFullScreenEvent` do
     * nothing before a stream has been loaded.
     */
    private var analyticsLogger: AnalyticsLogger? = null

    /**
     * Set only by `handleNetworkEvent`, so it updates only while the network listener is
     * registered. `continueLoadStream` reads it to hold back autoplay on cellular.
     */
    private var latestNetworkEvent: NpoPlayerEvent.Network? = null
    /**
     * Forwards the event to the emitter first, then applies the pause/autoplay policy in
     * `handleNetworkEvent`.
     */
    private val npoConnectivityListener =
        NPOConnectivityListener { event ->
            eventEmitter.handleEvent(event)
            handleNetworkEvent(event)
        }

    private val npoAudioListener = NPOAudioListener { event ->
        eventEmitter.handleEvent(event)
        handleAudioEvent(event)
    }

    /**
     * Only forwards picture-in-picture events to the emitter and applies no policy of its own.
     */
    internal var npoPiPlayerListener = NPOPiPListener { event ->
        eventEmitter.handleEvent(event)
    }

    /**
     * The equality guard ensures the listener is added or removed at most once per actual change.
     * The field starts at false, so `init` assigning true is what registers the listener.
     */
    override var shouldPauseOnSwitchToCellularNetwork: Boolean = false
        set(value) {
            if (field == value) return
            field = value
            if (value) {
                npoConnectivityManager.addNetworkListener(npoConnectivityListener)
            } else {
                npoConnectivityManager.removeNetworkListener(npoConnectivityListener)
            }
        }

    /**
     * Follows the same add/remove-on-change rule as the cellular flag, but for the noisy-audio
     * listener.
     */
    override var shouldPauseWhenBecomingNoisy: Boolean = false
        set(value) {
            if (field == value) return
            field = value
            if (value) {
                npoNoiseManager.addAudioListener(npoAudioListener)
            } else {
                npoNoiseManager.removeAudioListener(npoAudioListener)
            }
        }

    // STREAM/QUALITY STATES
    override val hasDvr: Boolean
        get() = player.isLive && getMaxTimeShift() != 0.0

    override val isLive: Boolean
        get() = player.isLive

    /**
     * The getter always reads the player, so the backing field is only written and never reported
     * back.
     */
    override var playbackSpeed: Float = 1.0f
        get() = player.playbackSpeed
        set(value) {
            field = value
            player.playbackSpeed = value
        }

    override val isPlaying: Boolean
        get() = player.isPlaying

    override val isPaused: Boolean
        get() = player.isPaused

    override val isConnectedForCasting: Boolean
        get() = NPOCasting.isCastingConnected()

    /**
     * Returns false when no source is loaded, not only when the loaded source is inactive.
     */
    override val isActive: Boolean
        get() = player.source?.isActive == true

    override val isMuted: Boolean
        get() = player.isMuted

    /**
     * For the listed network and DRM codes, this reloads at most once per load with a forced DRM
     * refresh and autoplay, resuming at the saved position. Every other code is ignored here.
     */
    private val onErrorListener: (SourceEvent.Error) -> Unit = {
        when(it.code) {
            SourceErrorCode.HttpStatusCode,
            SourceErrorCode.ConnectionTimeout,
            SourceErrorCode.ConnectionFailed,
            SourceErrorCode.Io,
            SourceErrorCode.ClearTextConnection,
            SourceErrorCode.DrmKeyExpired,
            SourceErrorCode.DrmRequestFailed,
            SourceErrorCode.General,
            SourceErrorCode.DrmGeneral -> {
                // Takes a local snapshot because the `npoSourceConfig` getter rebuilds the config
                // from `player.source` on each read. The `val` also allows the null smart cast.
                val npoSourceConfig = npoSourceConfig
                if (npoSourceConfig != null && !didAlreadyTryDRMRefresh) {
                    didAlreadyTryDRMRefresh = true
                    // The position must be saved before the reload so that
                    // `continueAfterOptionalRefresh` can pass it as the start offset of the
                    // refreshed source.
                    saveCurrentPlaybackTime(npoSourceConfig)
                    // Launched in `externalScope` because the listener is not a suspend function.
                    // The actual load still switches to `mainDispatcher` inside
                    // `continueLoadStream`.
                    externalScope.launch {
                        continueAfterOptionalRefresh(npoSourceConfig, true, true)
                    }
                }
            }
            else -> {}
        }
    }

    private var subtitleReselectionHelper: SubtitleReselectionHelper? = null

    private var mediaSession: MediaSessionCompat? = null

    /**
     * Assigned once in `init`. Every member and helper that touches playback reads it.
     */
    internal var player: Player

    override val eventEmitter: NPOPlayerEmitterImpl

    init {
        // Maps the library's buffer settings to Bitmovin's type. Playback settings start at their
        // defaults, and autoplay is set per load.
        val bufferConfig = npoPlayerConfig.bufferConfig.map()
        val playerConfig = PlayerConfig(
            playbackConfig = PlaybackConfig(),
            bufferConfig = bufferConfig,
        )
        // The remote-control config must be attached before the `Player` is constructed. Its
        // callback reads `player` only when a cast session asks for media info, which is after
        // `player` has been assigned.
        setupRemoteConfig(playerConfig)
        player = Player(context, playerConfig, bitmovinAnalyticsProvider.analyticsPlayerConfig)
        // This same lambda instance is passed to `player.off` in `onDestroy`, so `onErrorListener`
        // must not be reassigned.
        player.on(SourceEvent.Error::class, onErrorListener)
        // Created after `player` because the emitter receives this wrapper and reads player state
        // through it.
        eventEmitter = NPOPlayerEmitterImpl(this)
        // Comes after both `player` and `eventEmitter`, since the ad handler needs both.
        adManager.setAdHandler(BitmovinAdHandler(player, eventEmitter))
        // Assigning through the custom setters registers the network and noise listeners when the
        // config enables them.
        shouldPauseOnSwitchToCellularNetwork = npoPlayerConfig.shouldPauseOnSwitchToCellularNetwork
        shouldPauseWhenBecomingNoisy = npoPlayerConfig.shouldPauseWhenBecomingNoisy
        if (npoPlayerConfig.shouldAutomaticallyReselectLastSelectedSubtitle) {
            subtitleReselectionHelper =
                SubtitleReselectionHelper(
                    SubtitleStorageProviderImpl(context),
                    this,
                    eventEmitter,
                    externalScope
                )
        }
        // The session follows this player's states and is released in `onDestroy`.
        val mediaSessionCompat: MediaSessionCompat =
            MediaSessionCompat(context, MEDIA_SESSION_TAG)
        mediaSessionCompat.connectToPlayerStates(this)
        mediaSession = mediaSessionCompat
    }

    /**
     * Reads and writes the player config directly, so the values set by `continueLoadStream` and
     * `handleNetworkEvent` show up here too.
     */
    override var isAutoPlayEnabled: Boolean = false
        get() = player.config.playbackConfig.isAutoplayEnabled
        set(value) {
            field = value
            player.config.playbackConfig.isAutoplayEnabled = value
        }

    /**
     * Rebuilt from the current Bitmovin source on every read, and null when nothing is loaded.
     */
    override val npoSourceConfig: NPOSourceConfig?
        get() = player.source?.createNPOPlayerSourceFromSource()

    override val isAdPlaying: Boolean
        get() = player.isAd

    /**
     * Destroys the previous play-next handler first, and creates a new one only when `playNext` is
     * given.
     */
    override suspend fun loadStream(npoSourceConfig: NPOSourceConfig, playNext: PlayNext?) {
        playNextHandlerInternal?.destroy()
        if (playNext != null) {
            playNextHandlerInternal =
                NPOPlayNextHandler(
                    playNext,
                    this,
                    eventEmitter,
                    this
                )
        }
        // Clears retry state so the new load gets its own single retry and does not inherit an old
        // resume position.
        resetRefreshVariables()

        // Restarts analytics and attaches the session metadata before the source reaches the
        // player.
        val source = initiateNPOTagAnalytics(npoSourceConfig)
        continueAfterOptionalRefresh(source)
    }

    /**
     * Limits the error-triggered refresh to one attempt. It is cleared on the next `Playing` event
     * or on a new `loadStream`.
     */
    private var didAlreadyTryDRMRefresh = false
    /**
     * The resume position in seconds captured by the error listener. It is null on a normal load,
     * so no start offset is overridden then.
     */
    private var drmRefreshPlaybackTime: Double? = null

    /**
     * For a live stream this stores the time-shift value, and otherwise the playhead. Both are
     * read through `tryCatch`, so a failing read stores 0.0.
     */
    private fun saveCurrentPlaybackTime(npoSourceConfig: NPOSourceConfig) {
        drmRefreshPlaybackTime = if (npoSourceConfig.isLiveStream == true) {
            getTimeShift(TimeUnit.SECONDS)
        } else {
            getCurrentTime(TimeUnit.SECONDS)
        }
    }

    /**
     * Refreshes DRM when forced or when the config asks for it. When a resume position was saved,
     * the refreshed config also overrides autoplay and start offset. Example: an error at 120 s of
     * a VOD gives `drmRefreshPlaybackTime` = 120, so the reload starts at 120 with autoplay forced
     * on.
     */
    internal suspend fun continueAfterOptionalRefresh(
        npoSourceConfig: NPOSourceConfig,
        forceAutoPlay: Boolean = false,
        forceRefresh: Boolean = false
    ) {
        var newNpoSourceConfig = npoSourceConfig

        // A one-shot handler for the next `Playing` event. Reaching playback proves the load
        // worked, so retry state is cleared. Each call registers another handler.
        player.next<PlayerEvent.Playing> {
            resetRefreshVariables()
        }

        if (forceRefresh || npoSourceConfig.shouldRefreshDRM()) {
            newNpoSourceConfig = drmRefresher.refreshDRM(npoSourceConfig)
            drmRefreshPlaybackTime?.let {
                newNpoSourceConfig = newNpoSourceConfig.copy(
                    overrideAutoPlay = forceAutoPlay,
                    overrideStartOffset = it
                )
            }
        }

        continueLoadStream(newNpoSourceConfig)
    }


    /**
     * The checks run in order: cellular blocking wins over casting. With a cast session, either
     * `autoPlay` or `chromecastAutoplay` enables autoplay.
     */
    private suspend fun continueLoadStream(npoSourceConfig: NPOSourceConfig) {
        if (shouldPauseOnSwitchToCellularNetwork && latestNetworkEvent is NpoPlayerEvent.Network.CellularConnection) {
            player.config.playbackConfig.isAutoplayEnabled = false
            // Tells listeners that playback is held back by the network policy rather than by the
            // user.
            eventEmitter.onStoppedPlaying(NPOPlayerEmitterImpl.StoppedPlayingReason.NETWORK)
        } else if (isConnectedForCasting) {
            player.config.playbackConfig.isAutoplayEnabled = npoSourceConfig.autoPlay || npoSourceConfig.chromecastAutoplay
        } else {
            player.config.playbackConfig.isAutoplayEnabled = npoSourceConfig.autoPlay
        }

        // Player loading, the cast workaround and ad scheduling all run on the main dispatcher.
        withContext(mainDispatcher) {
            // Each live load gets a fresh workaround helper. Any other load destroys the previous
            // helper, so none outlives its stream.
            if (npoPlayerConfig.applyLivestreamCastWorkAround && npoSourceConfig.isLiveStream == true) {
                getNewLiveStreamCastWorkAround().loadingStarted(npoSourceConfig)
            } else {
                cleanupLiveStreamCastWorkAroundIfNeeded()
            }
            // Analytics source data is derived per source and then embedded into the Bitmovin
            // source passed to `load`.
            val analyticsSourceConfig = bitmovinAnalyticsProvider.provideAnalyticsSourceConfig(npoSourceConfig)
            player.load(npoSourceConfig.createSource(analyticsSourceConfig))
            // The pre-roll ad is scheduled only after `load` has been called, and only when the
            // config carries an ad URL.
            npoSourceConfig.preRollAdUrl?.let {
                adManager.scheduleAd(it)
            }
        }
    }

    private fun resetRefreshVariables() {
        didAlreadyTryDRMRefresh = false
        drmRefreshPlaybackTime = null
    }



    /**
     * Rebuilds the logger for the current stream with `stopTheCurrentStream` set to false. No stop
     * event is sent, and the started state carries over.
     */
    override fun changePageTracker(pageTracker: PlayerPageTracker) {
        this.pageTracker = pageTracker
        analyticsLogger?.streamConfiguration?.let { streamConfiguration ->
            initiateNPOTagAnalytics(streamConfiguration, false)
        }
    }

    //TRACKS
    override val audioTracks: List<NPOAudioTrack>
        get() = player.source?.availableAudioTracks?.map { it.map() }.orEmpty()

    override val selectedAudioTrack: NPOAudioTrack?
        get() = player.source?.selectedAudioTrack?.map()

    /**
     * Selects by id on the current source and does nothing when no source is loaded.
     */
    override fun selectAudioTrack(npoAudioTrack: NPOAudioTrack) {
        player.source?.setAudioTrack(npoAudioTrack.id)
    }

    override val audioQualities: List<NPOAudioQuality>
        get() = player.source?.availableAudioQualities?.mapAudioQuality().orEmpty()

    override val selectedAudioQuality: NPOAudioQuality?
        get() = player.source?.selectedAudioQuality?.map()

    override fun selectAudioQuality(npoAudioQuality: NPOAudioQuality) {
        player.source?.setAudioQuality(npoAudioQuality.id)
    }

    override fun mute() {
        player.mute()
    }

    override fun unmute() {
        player.unmute()
    }

    override val videoQualities: List<NPOVideoQuality>
        get() = player.source?.availableVideoQualities?.mapVideoQuality().orEmpty()

    override val selectedVideoQuality: NPOVideoQuality?
        get() = player.source?.selectedVideoQuality?.map()

    override fun selectVideoQuality(npoAudioQuality: NPOVideoQuality) {
        player.source?.setVideoQuality(npoAudioQuality.id)
    }

    override val subtitleTracks: List<NPOSubtitleTrack>
        get() = player.source?.availableSubtitleTracks?.mapSubtitleTracks().orEmpty()

    /**
     * Never null: no source or no selected track is both reported as `NPOSubtitleTrack.OFF`.
     */
    override val selectedSubtitleTrack: NPOSubtitleTrack
        get() = player.source?.selectedSubtitleTrack?.map() ?: NPOSubtitleTrack.OFF

    override fun setSelectedSubtitleTrack(subtitleTrack: NPOSubtitleTrack) {
        this.selectSubtitleTrack(subtitleTrack)
    }

    /**
     * Both `OFF` and null pass a null id to the source, so either one turns subtitles off.
     */
    override fun selectSubtitleTrack(npoSubtitleTrack: NPOSubtitleTrack?) {
        player.source?.setSubtitleTrack(npoSubtitleTrack.takeIf { it != NPOSubtitleTrack.OFF }?.id)
    }

    /**
     * Passes the time through unchanged. Clamping and live handling happen only in
     * `seekOrTimeShift`.
     */
    override fun seekTo(timeInSeconds: Double) {
        player.seek(timeInSeconds)
    }

    // PLAY CONTROL
    override fun play(callback: (() -> Unit)?) {
        // Registered before `play()` so the callback cannot miss the `Playing` event. It runs
        // once, when playback actually starts.
        player.next<PlayerEvent.Playing> {
            callback?.invoke()
        }
        player.play()
    }

    override fun pause() {
        player.pause()
    }
    // TIME

    override fun getCurrentTime(timeUnit: TimeUnit): Double =
        tryCatch({
            player.currentTime.convertTimeUnit(TimeUnit.SECONDS, timeUnit)
        })

    /**
     * Falls back to -1.0 instead of the 0.0 used by the other time getters, which lets callers
     * tell a failed read from a zero duration.
     */
    override fun getDuration(timeUnit: TimeUnit): Double =
        tryCatch({
            player.duration.convertTimeUnit(TimeUnit.SECONDS, timeUnit)
        }, -1.0)

    /**
     * Returns the absolute position up to which media is buffered ahead: the playhead plus the
     * forward buffer level for the guessed media type. Example: currentTime 100 s and level 20 s
     * in MILLISECONDS gives 120000.0.
     */
    override fun getBuffer(timeUnit: TimeUnit): Double {
        val avType = player.source?.guessAVType()
        val mediaType = when (avType) {
            AVType.VIDEO -> MediaType.Video
            AVType.AUDIO -> MediaType.Audio
            // With no source or an unknown media type, no buffer type can be chosen, so the result
            // is 0.0.
            AVType.UNKNOWN, null -> return 0.0
        }

        val currentTime = player.currentTime
        val bufferLevel = player.buffer
            .getLevel(BufferType.ForwardDuration, mediaType)
            .level
        return tryCatch({
            (currentTime + bufferLevel).convertTimeUnit(TimeUnit.SECONDS, timeUnit)
        })
    }

    override fun getTimeShift(timeUnit: TimeUnit): Double =
        tryCatch({
            player.timeShift.convertTimeUnit(TimeUnit.SECONDS, timeUnit)
        })

    override fun getMaxTimeShift(timeUnit: TimeUnit): Double =
        tryCatch({
            player.maxTimeShift.convertTimeUnit(TimeUnit.SECONDS, timeUnit)
        })

    override fun shiftToAbsoluteTimestamp(unixTimestamp: Double) {
        player.timeShift(unixTimestamp)
    }

    /**
     * Clamps before moving. For live, the time-shift is capped at `currentTime - timeShift`; for
     * VOD, the seek is clamped to [0, duration]. Example: duration 600 with value 650 seeks to
     * 600, and -10 seeks to 0. Failures go to the emitter as `PlayerSeekException` instead of
     * being thrown.
     */
    override fun seekOrTimeShift(value: Double) {
        try {
            if (player.isLive) {
                val currentDVRTimeShift = player.currentTime - player.timeShift
                player.timeShift(value.coerceAtMost(currentDVRTimeShift))
            } else {
                player.seek(value.coerceIn(0.0, player.duration))
            }
        } catch (e: Throwable) {
            eventEmitter.handleException(NPOPlayerException.PlayerSeekException(e.message, e))
        }

    }

    /**
     * Builds on `seekOrTimeShift`, so jumping past either end is clamped rather than rejected.
     */
    override fun jumpForward(seconds: Double) {
        seekOrTimeShift(getCurrentTime(TimeUnit.SECONDS) + seconds)
    }

    override fun jumpBackward(seconds: Double) {
        seekOrTimeShift(getCurrentTime(TimeUnit.SECONDS) - seconds)
    }

    //NPOPLAYER
    override fun unload() {
        player.unload()
    }

    /**
     * Does the same teardown as the lifecycle `ON_DESTROY` event.
     */
    override fun destroy() {
        onDestroy()
    }

    //ADS
    fun clickAd() {
        pause()
        adManager.clickAd()
    }

    // Connectivity handling
    private fun handleNetworkEvent(event: NpoPlayerEvent.Network) {
        // Recorded before the early return, so `continueLoadStream` sees the latest network state
        // even for offline or cast sessions.
        latestNetworkEvent = event

        val sourceConfig = npoSourceConfig
        // If stream is an offline source or casting is connected, functionality should be disabled.
        if (sourceConfig is NPOOfflineSourceConfig || NPOCasting.isCastingConnected()) {
            return
        }

        // Cellular turns off autoplay, pauses and reports `NETWORK`. WiFi (metered or not)
        // restores the source's own autoplay value and signals that playback may start. No
        // connection changes nothing.
        when (event) {
            NpoPlayerEvent.Network.CellularConnection -> {
                player.config.playbackConfig.isAutoplayEnabled = false
                // The listener may call in off the main thread, so the pause is queued to the UI
                // thread. The emitter call below runs right away, possibly before the pause.
                runOnUIThread { player.pause() }
                eventEmitter.onStoppedPlaying(NPOPlayerEmitterImpl.StoppedPlayingReason.NETWORK)
            }
            NpoPlayerEvent.Network.WifiConnection, NpoPlayerEvent.Network.WifiMeteredConnection -> {
                // With no source loaded, autoplay keeps its current value.
                npoSourceConfig?.let {
                    player.config.playbackConfig.isAutoplayEnabled = it.autoPlay
                }
                eventEmitter.onCanStartPlayingOnWiFi()
            }
            NpoPlayerEvent.Network.NoConnection -> {
                // NOOP
            }
        }
    }

    // Noise handling (becoming noisy: wired headsets - single 3.5mm jack - are disconnected)
    private fun handleAudioEvent(event: NpoPlayerEvent.Audio) {
        when (event) {
            // Pauses on the UI thread and reports `AUDIO` as the reason playback stopped.
            NpoPlayerEvent.Audio.BecomingNoisy -> {
                runOnUIThread { player.pause() }
                eventEmitter.onStoppedPlaying(NPOPlayerEmitterImpl.StoppedPlayingReason.AUDIO)
            }
        }
    }

    private var playNextHandlerInternal: PlayNextHandler? = null

    override val playNextHandler: PlayNextHandler?
        get() = playNextHandlerInternal

    /**
     * Binds a Bitmovin notification manager to this player and the given media-session token, as
     * an ongoing, colorized notification. Fast-forward and rewind both move by 15 s (15000 ms).
     */
    internal fun setupPlayerNotificationManager(
        notificationChannelId: String,
        notificationChannelName: Int,
        notificationChannelLogo: Int,
        notificationId: Int,
        token: MediaSessionCompat.Token,
        priority: Int
    ): NPONotificationManager {
        val playerNotificationManager = PlayerNotificationManager.createWithNotificationChannel(
            context, notificationChannelId, notificationChannelName, 0, notificationId,
            DefaultMediaDescriptor(context.assets)
        )
        playerNotificationManager.setPlayer(player)
        playerNotificationManager.setMediaSessionToken(token)
        playerNotificationManager.setColorized(true)
        playerNotificationManager.setOngoing(true)
        playerNotificationManager.setPriority(priority)
        playerNotificationManager.setSmallIcon(notificationChannelLogo)
        playerNotificationManager.setFastForwardIncrementMs(NOTIFICATION_CONTROL_INCREMENT)
        playerNotificationManager.setRewindIncrementMs(NOTIFICATION_CONTROL_INCREMENT)

        return NPONotificationManager(playerNotificationManager)
    }

    internal fun attachToLifecycle(lifecycle: Lifecycle) {
        lifecycle.addObserver(this)
    }

    internal fun removeFromLifecycle(lifecycle: Lifecycle) {
        lifecycle.removeObserver(this)
    }

    /**
     * Mirrors host lifecycle callbacks onto the player. On destroy, the wrapper unregisters itself
     * before tearing down, so it gets no further events.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START -> player.onStart()
            Lifecycle.Event.ON_RESUME -> player.onResume()
            Lifecycle.Event.ON_PAUSE -> player.onPause()
            Lifecycle.Event.ON_STOP -> player.onStop()
            Lifecycle.Event.ON_DESTROY -> {
                removeFromLifecycle(source.lifecycle)
                onDestroy()
            }
            else -> Unit
        }
    }

    private var liveCastWorkAroundHelper: BitmovinPlayerLiveCastWorkAroundHelper? = null

    /**
     * Destroys any previous helper first, so at most one workaround helper exists at a time.
     */
    private fun getNewLiveStreamCastWorkAround(): BitmovinPlayerLiveCastWorkAroundHelper {
        cleanupLiveStreamCastWorkAroundIfNeeded()
        val helper = BitmovinPlayerLiveCastWorkAroundHelper(this, context.applicationContext)
        liveCastWorkAroundHelper = helper
        return helper
    }

    private fun cleanupLiveStreamCastWorkAroundIfNeeded() {
        liveCastWorkAroundHelper?.onDestroy()
        liveCastWorkAroundHelper = null
    }

    /**
     * Stops the helpers and emitter first, then unregisters the error, network and noise
     * listeners, releases the media session, and destroys the player last, so nothing touches a
     * destroyed player.
     */
    private fun onDestroy() {
        subtitleReselectionHelper?.onDestroy()
        subtitleReselectionHelper = null

        eventEmitter.onDestroy()
        playNextHandlerInternal?.destroy()

        cleanupLiveStreamCastWorkAroundIfNeeded()

        player.off(onErrorListener)
        npoConnectivityManager.removeNetworkListener(npoConnectivityListener)
        npoNoiseManager.removeAudioListener(npoAudioListener)

        mediaSession?.release()
        mediaSession = null
        player.destroy()
    }

    /**
     * Catches `Exception` only, so `Error`s still propagate. The default fallback is 0.0.
     */
    private fun tryCatch(block: () -> Double, backupValue: Double = 0.0): Double =
        try {
            block.invoke()
        } catch (e: Exception) {
            backupValue
        }

    /**
     * Read when a cast session requests media info, not at construction, so it can be set any time
     * before casting.
     */
    override var remoteControlMediaInfoCallback: ((NPOSourceConfig) -> CastMediaType)? = null

    private fun setupRemoteConfig(playerConfig: PlayerConfig) {
        val remoteConfig = RemoteControlConfig()
        remoteConfig.setOnConfigureMediaInfo { sourceConfig ->
            val configCallback = remoteControlMediaInfoCallback

            // The callback receives a config rebuilt from the cast source, with the type guessed
            // from the current source and the duration in milliseconds. Without a callback, the
            // media type is `Generic`.
            val mediaType = if (configCallback != null) {
                configCallback.invoke(
                    sourceConfig.createNPOPlayerSourceFromConfig(
                        type = player.source?.guessAVType(),
                        duration = getDuration(TimeUnit.MILLISECONDS).toLong()
                    )
                )
            } else {
                CastMediaType.Generic
            }

            GoogleCastMediaInfoConfig(
                CastMediaTypeMapper.map(mediaType)
            )
        }

        // Evaluated once, when the player is built. A later change in cast availability does not
        // update this player.
        remoteConfig.castEnabled = NPOCasting.isCastAvailable()
        playerConfig.setRemoteControlConfig(remoteConfig)
    }

    internal fun setSurface(surface: Surface?) {
        player.setSurface(surface)
    }

    internal fun setSurface(surfaceHolder: SurfaceHolder?) {
        player.setSurface(surfaceHolder)
    }

    /**
     * Does nothing until an analytics logger exists. Both enter and exit events carry the
     * emitter's current position.
     */
    internal fun logFullScreenEvent(enteredFullScreen: Boolean) {
        val currentPosition = eventEmitter.currentPosition
        when {
            enteredFullScreen -> analyticsLogger?.onFullScreenEntered(currentPosition)
            !enteredFullScreen -> analyticsLogger?.onFullScreenExited(currentPosition)
        }
    }

    /**
     * Restarts the logger with the mapped stream configuration, then fetches session data on
     * `ioDispatcher` and returns a copy of the config with that data under the `npoTagSession`
     * metadata key.
     */
    private suspend fun initiateNPOTagAnalytics(npoSourceConfig: NPOSourceConfig): NPOSourceConfig {
        initiateNPOTagAnalytics(StreamConfigurationMapper().map(npoSourceConfig))
        // Session data is fetched on the IO dispatcher.
        return withContext(ioDispatcher) {
            npoSourceConfig.addToMetadata("npoTagSession", pageTracker.getSessionData())
        }
    }

    private fun initiateNPOTagAnalytics(streamConfiguration: StreamConfiguration, stopTheCurrentStream: Boolean = true) {
        // If a logger exists and stopping was requested, a stop event is sent and the new logger
        // starts as not-started. Otherwise the previous started flag carries over, or false when
        // there is no logger.
        val isStreamStarted = when {
            analyticsLogger != null && stopTheCurrentStream -> {
                analyticsLogger?.sendStopEvent()
                false
            }
            else -> analyticsLogger?.isStreamStarted ?: false
        }
        // The old logger stops listening before the replacement is created, so only one logger
        // reacts to emitter events.
        analyticsLogger?.stopListening()
        analyticsLogger = AnalyticsLogger(
            pageTracker,
            eventEmitter,
            streamConfiguration,
            isStreamStarted,
            isPlaying
        )
    }

    /**
     * Always queues the block on the main thread. It uses the main executor on API 28 and above,
     * and a Handler on the main looper below that.
     */
    private fun runOnUIThread(block: Runnable) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            context.mainExecutor.execute(block)
        } else {
            Handler(context.mainLooper).post(block)
        }
    }

    companion object {
        const val MEDIA_SESSION_TAG = "NPOPlayer MediaSession"
        private const val NOTIFICATION_CONTROL_INCREMENT: Long = 15_000L
    }
}
