// Stand-in for the video player SDK's Source (not the real SDK): one loadable item with its
// config, duration and the tracks and qualities it offers. The stand-in decodes nothing, so once
// loaded a source offers the subtitle tracks of its config plus a plain fixed set: one audio
// track, two audio qualities and three video qualities (none for audio-only files), with "auto"
// (adaptive) selected for both qualities. Selection changes emit the `...Changed` events through
// the player the source is loaded in.
package com.bitmovin.player.api.source

import com.bitmovin.player.api.StandInPlayer
import com.bitmovin.player.api.analytics.AnalyticsSourceConfig
import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.api.media.video.quality.VideoQuality

interface Source {
    val config: SourceConfig
    val duration: Double
    val isActive: Boolean

    val availableAudioTracks: List<AudioTrack>
    val selectedAudioTrack: AudioTrack?
    fun setAudioTrack(trackId: String)

    val availableAudioQualities: List<AudioQuality>
    val selectedAudioQuality: AudioQuality?
    fun setAudioQuality(qualityId: String)

    val availableVideoQualities: List<VideoQuality>
    val selectedVideoQuality: VideoQuality?
    fun setVideoQuality(qualityId: String)

    val availableSubtitleTracks: List<SubtitleTrack>
    val selectedSubtitleTrack: SubtitleTrack?
    /** `null` turns subtitles off. */
    fun setSubtitleTrack(trackId: String?)
}

fun Source(sourceConfig: SourceConfig, analyticsSourceConfig: AnalyticsSourceConfig): Source =
    StandInSource(sourceConfig, analyticsSourceConfig)

internal class StandInSource(
    override val config: SourceConfig,
    val analyticsSourceConfig: AnalyticsSourceConfig,
) : Source {
    private var player: StandInPlayer? = null
    var isLoaded = false
        private set
    var isLive = false
        private set
    private var knownDuration = 0.0

    override val duration: Double
        get() = if (!isLoaded) 0.0 else if (isLive) Double.POSITIVE_INFINITY else knownDuration
    override val isActive: Boolean
        get() = player != null

    override var availableAudioTracks: List<AudioTrack> = emptyList(); private set
    override var selectedAudioTrack: AudioTrack? = null; private set
    override var availableAudioQualities: List<AudioQuality> = emptyList(); private set
    override var selectedAudioQuality: AudioQuality? = null; private set
    override var availableVideoQualities: List<VideoQuality> = emptyList(); private set
    override var selectedVideoQuality: VideoQuality? = null; private set
    override var availableSubtitleTracks: List<SubtitleTrack> = emptyList(); private set
    override var selectedSubtitleTrack: SubtitleTrack? = null; private set

    fun attach(player: StandInPlayer) {
        check(this.player == null || this.player === player) { "The source is loaded in another player" }
        this.player = player
    }

    fun detach() {
        player = null
        isLoaded = false
    }

    /**
     * Fills in what loading found and returns the events a load announces, in order: tracks and
     * qualities added, the lists changed, and the initial selections.
     */
    fun applyLoaded(live: Boolean, durationSeconds: Double, audioOnly: Boolean): List<Event> {
        isLoaded = true
        isLive = live
        knownDuration = durationSeconds
        availableAudioTracks = listOf(AudioTrack(id = "audio-main", label = "Default", language = null, isDefault = true))
        availableAudioQualities = listOf(
            AudioQuality("audio-96k", "96 kbps", 96_000, "mp4a.40.2"),
            AudioQuality("audio-128k", "128 kbps", 128_000, "mp4a.40.2"),
        )
        availableVideoQualities = if (audioOnly) emptyList() else listOf(
            VideoQuality("video-360p", "360p", 800_000, "avc1.4d401e", 25f, 640, 360),
            VideoQuality("video-720p", "720p", 2_500_000, "avc1.4d401f", 25f, 1280, 720),
            VideoQuality("video-1080p", "1080p", 5_000_000, "avc1.640028", 25f, 1920, 1080),
        )
        availableSubtitleTracks = config.subtitleTracks
        selectedAudioTrack = availableAudioTracks.first()
        selectedAudioQuality = AUTO_AUDIO
        selectedVideoQuality = if (audioOnly) null else AUTO_VIDEO
        selectedSubtitleTrack = availableSubtitleTracks.firstOrNull { it.isDefault }

        val events = mutableListOf<Event>()
        availableAudioTracks.mapTo(events) { SourceEvent.AudioTrackAdded(it) }
        events += SourceEvent.AudioTracksChanged(emptyList(), availableAudioTracks)
        events += SourceEvent.AudioTrackChanged(null, selectedAudioTrack)
        availableAudioQualities.mapTo(events) { SourceEvent.AudioQualityAdded(it) }
        events += SourceEvent.AudioQualitiesChanged(emptyList(), availableAudioQualities)
        events += SourceEvent.AudioQualityChanged(null, selectedAudioQuality)
        availableVideoQualities.mapTo(events) { SourceEvent.VideoQualityAdded(it) }
        if (availableVideoQualities.isNotEmpty()) {
            events += SourceEvent.VideoQualitiesChanged(emptyList(), availableVideoQualities)
        }
        availableSubtitleTracks.mapTo(events) { SourceEvent.SubtitleTrackAdded(it) }
        events += SourceEvent.SubtitleTracksChanged(emptyList(), availableSubtitleTracks)
        selectedSubtitleTrack?.let { events += SourceEvent.SubtitleTrackChanged(null, it) }
        return events
    }

    override fun setAudioTrack(trackId: String) {
        val new = availableAudioTracks.firstOrNull { it.id == trackId } ?: return
        val old = selectedAudioTrack
        if (!isLoaded || old == new) return
        selectedAudioTrack = new
        player?.emit(SourceEvent.AudioTrackChanged(old, new))
    }

    override fun setAudioQuality(qualityId: String) {
        val new = if (qualityId == AUTO_ID) AUTO_AUDIO else availableAudioQualities.firstOrNull { it.id == qualityId } ?: return
        val old = selectedAudioQuality
        if (!isLoaded || old == new) return
        selectedAudioQuality = new
        player?.emit(SourceEvent.AudioQualityChanged(old, new))
    }

    override fun setVideoQuality(qualityId: String) {
        val new = if (qualityId == AUTO_ID) AUTO_VIDEO else availableVideoQualities.firstOrNull { it.id == qualityId } ?: return
        val old = selectedVideoQuality ?: return
        if (!isLoaded || old == new) return
        selectedVideoQuality = new
        player?.emit(SourceEvent.VideoQualityChanged(old, new))
    }

    override fun setSubtitleTrack(trackId: String?) {
        val new = if (trackId == null) null else availableSubtitleTracks.firstOrNull { it.id == trackId } ?: return
        val old = selectedSubtitleTrack
        if (!isLoaded || old == new) return
        selectedSubtitleTrack = new
        player?.emit(SourceEvent.SubtitleTrackChanged(old, new))
    }

    companion object {
        /** The id that selects (and reports) adaptive quality selection. */
        const val AUTO_ID = "auto"
        private val AUTO_AUDIO = AudioQuality(AUTO_ID, AUTO_ID)
        private val AUTO_VIDEO = VideoQuality(AUTO_ID, AUTO_ID)
    }
}
