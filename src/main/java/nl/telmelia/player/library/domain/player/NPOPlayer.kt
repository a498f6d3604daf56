package nl.telmelia.player.library.domain.player

import java.util.concurrent.TimeUnit
import nl.telmelia.player.library.domain.analytics.model.PageTrackerProvider
import nl.telmelia.player.library.domain.analytics.model.PlayerPageTracker
import nl.telmelia.player.library.domain.player.enums.CastMediaType
import nl.telmelia.player.library.domain.player.media.NPOAudioQuality
import nl.telmelia.player.library.domain.player.media.NPOAudioTrack
import nl.telmelia.player.library.domain.player.media.NPOSubtitleTrack
import nl.telmelia.player.library.domain.player.media.NPOVideoQuality
import nl.telmelia.player.library.domain.player.model.NPOSourceConfig
import nl.telmelia.player.library.domain.player.ui.handler.PlayNextHandler
import nl.telmelia.player.library.domain.player.ui.model.PlayNext

/**
 * Main player contract; it also extends PageTrackerProvider, so page tracking comes with every
 * player.
 */
interface NPOPlayer : PageTrackerProvider {

    /**
     * Checks if the casting service is currently connected.
     *
     * @return True if the casting service is connected, false otherwise.
     */
    val isConnectedForCasting: Boolean

    /**
     * Sets the callback to determine the media type of casting content.
     */
    var remoteControlMediaInfoCallback: ((NPOSourceConfig) -> CastMediaType)?

    /**
     * The [PlayNextHandler] that can be used to override default PlayNext behavior.
     */
    val playNextHandler: PlayNextHandler?

    /**
     * Configure if playback should automatically pause when becoming noisy. (e.g. headset disconnect)
     *
     * The default value is true. Set to false to turn it off.
     */
    var shouldPauseWhenBecomingNoisy: Boolean

    /**
     * Configure if playback should automatically pause when switching to cellular network.
     *
     * The default value is true. Set to false to turn it off.
     */
    var shouldPauseOnSwitchToCellularNetwork: Boolean

    /**
     * Configure if playback should automatically start when PlayNext content loads (media is ready to play).
     *
     * The default value is `true`. Set to `false` to turn it Off.
     */
    var isAutoPlayEnabled: Boolean

    /**
     * Indicates whether an advertisement is currently playing.
     */
    val isAdPlaying: Boolean

    /**
     * Checks if the player is currently in the paused state.
     *
     * @return True if the player is paused, false otherwise.
     */
    val isPaused: Boolean

    /**
     * Checks if the player is currently in the playing state.
     *
     * @return True if the player is playing, false otherwise.
     */
    val isPlaying: Boolean

    /**
     * Checks if the player is currently in the muted state.
     *
     * @return True if the player is muted, false otherwise.
     */
    val isMuted: Boolean

    /**
     * Checks if the player is active, meaning it is ready and loaded or playing.
     *
     * @return True if the player is active, false otherwise.
     */
    val isActive: Boolean

    /**
     * Returns the currently set playback speed.
     *
     * @return The current playback speed multiplier.
     */
    /**
     * Set playback speed between 0.25 and 2.0, where 1.0 is normal speed.
     *
     * You may only alter playback speed if current media is not a live stream.
     * In case of live, value will return -1F and ignore any change.
     */
    var playbackSpeed: Float

    /**
     * Check if current media content is live.
     */
    val isLive: Boolean

    /**
     * Check if player has access to DVR content (e.g: TimeShift).
     */
    val hasDvr: Boolean

    /**
     * Retrieves the event emitter for the player.
     *
     * @return The `NPOPlayerEmitter` instance attached to the player.
     */
    val eventEmitter: NPOPlayerEmitter

    /**
     * Access the currently active stream config.
     */
    val npoSourceConfig: NPOSourceConfig?

    /**
     * Access the currently active *Audio* track.
     */
    val selectedAudioTrack: NPOAudioTrack?

    /**
     * Access the currently active *Subtitle* track.
     */
    val selectedSubtitleTrack: NPOSubtitleTrack?

    /**
     * Access the currently active *Video* quality (calculated by bitrate eg. 99.673).
     */
    val selectedVideoQuality: NPOVideoQuality?

    /**
     * Access the currently active *Audio* quality (calculated by bitrate eg. 69.000).
     */
    val selectedAudioQuality: NPOAudioQuality?

    /**
     * Access all available *Audio* tracks.
     */
    val audioTracks: List<NPOAudioTrack>

    /**
     * Access all available *Subtitle* tracks.
     */
    val subtitleTracks: List<NPOSubtitleTrack>

    /**
     * Access all available *Audio* quality (calculated by bitrate eg. 69.000).
     */
    val audioQualities: List<NPOAudioQuality>

    /**
     * Access all available *Video* quality (calculated by bitrate eg. 99.673).
     */
    val videoQualities: List<NPOVideoQuality>

    /**
     * Unload player and destroy the player instance.
     */
    fun destroy()

    /**
     * Change the page tracker attached to the player.
     *
     * @param pageTracker The new page tracker to be used.
     */
    fun changePageTracker(pageTracker: PlayerPageTracker)

    /**
     * Get current live offset.
     *
     * @param timeUnit The duration unit for the returned time. Defaults to milliseconds.
     */
    fun getTimeShift(timeUnit: TimeUnit = TimeUnit.MILLISECONDS): Double

    /**
     * Gets the duration of the currently loaded media, in the specified time unit.
     *
     * @param timeUnit The duration unit for the returned value. Defaults to milliseconds.
     * @return The duration of the media or 0 if unable to determine it.
     */
    fun getDuration(timeUnit: TimeUnit = TimeUnit.MILLISECONDS): Double

    /**
     * Retrieves the current playback position within the media.
     *
     * @param timeUnit The unit of time for the returned value (default is milliseconds).
     * @return The current time in the specified unit as a Double, or 0 if it cannot be determined.
     */
    fun getCurrentTime(timeUnit: TimeUnit = TimeUnit.MILLISECONDS): Double

    /**
     * Gets the buffer duration of the player in the specified time unit.
     *
     * @param timeUnit The duration unit for the returned value. Defaults to milliseconds.
     * @return The buffer duration.
     */
    fun getBuffer(timeUnit: TimeUnit = TimeUnit.MILLISECONDS): Double

    /**
     * Gets the maximum timeshift or DVR window length available during playback.
     *
     * @param timeUnit The duration unit for the returned value. Defaults to milliseconds.
     * @return The maximum timeshift or DVR window length that can be accessed, normalized to the specified time unit.
     */
    fun getMaxTimeShift(timeUnit: TimeUnit = TimeUnit.MILLISECONDS): Double

    /**
     * Load source for playback.
     *
     * @param npoSourceConfig The source configuration to load.
     * @param playNext Optional parameter specifying the PlayNext model to use. Defaults to null.
     */
    suspend fun loadStream(npoSourceConfig: NPOSourceConfig, playNext: PlayNext? = null)

    /**
     * Start playback.
     *
     * @param callback Optional callback to be invoked after playback starts.
     */
    fun play(callback: (() -> Unit)? = null)

    /**
     * Pause playback.
     */
    fun pause()

    /**
     * Unload player. Data and stream will be erased, player instance will remain.
     */
    fun unload()

    /**
     * Jump forward to the next chapter (if any). If no chapter found it will jump 10 seconds.
     *
     * @param seconds Number of seconds to jump forward if no chapter is found. Defaults to 10 seconds.
     */
    fun jumpForward(seconds: Double = 10.0)

    /**
     * Jump back to the previous chapter (if any). If no chapter found it will jump back 10 seconds.
     *
     * @param seconds Number of seconds to jump backward if no chapter is found. Defaults to 10 seconds.
     */
    fun jumpBackward(seconds: Double = 10.0)

    /**
     * Set current playback location with seconds.
     *
     * @param timeInSeconds The target playback time in seconds.
     */
    fun seekTo(timeInSeconds: Double)

    /**
     * Set current playback location with seconds.
     *
     * @param value The seek target playback time in seconds.
     * @note This method doesn't check if the target is outside the timeshift range of the stream.
     * It is used only to provide recommended seek offset in case the content is timeshiftable.
     */
    fun seekOrTimeShift(value: Double)

    /**
     * Set current timeshift by providing its unix timestamp.
     *
     * @param unixTimestamp The unix timestamp
     */
    fun shiftToAbsoluteTimestamp(unixTimestamp: Double)

    /**
     * Select desired *Subtitle* track, based on [NPOSubtitleTrack] model.
     *
     * @param npoSubtitleTrack The subtitle track to be selected.
     */
    fun selectSubtitleTrack(npoSubtitleTrack: NPOSubtitleTrack?)

    /**
     * Select desired *Audio* track, based on [NPOAudioTrack] model.
     *
     * @param npoAudioTrack The audio track to be selected.
     */
    fun selectAudioTrack(npoAudioTrack: NPOAudioTrack)

    /**
     * Select desired *Video* quality, based on [NPOVideoQuality] model.
     */
    fun selectVideoQuality(npoAudioQuality: NPOVideoQuality)

    /**
     * Select desired *Audio* quality, based on [NPOAudioQuality] model.
     */
    fun selectAudioQuality(npoAudioQuality: NPOAudioQuality)

    /**
     * Mute the player.
     */
    fun mute()

    /**
     * Unmute the player.
     */
    fun unmute()
}
