// Stand-in for the video player SDK's events (not the real SDK): the event types the player
// library and the SDK-internal Kotlin files name, the emitter interface the stand-in player
// implements, and the reified `on`/`next` helpers. Written from the callers.
package com.bitmovin.player.api.event

import com.bitmovin.player.api.deficiency.ErrorEvent
import com.bitmovin.player.api.deficiency.PlayerErrorCode
import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.deficiency.SourceErrorCode
import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.api.media.video.quality.VideoQuality
import com.bitmovin.player.api.source.Source
import kotlin.reflect.KClass

/** Base of every event; [timestamp] is the wall-clock time (ms) the event was created. */
abstract class Event {
    val timestamp: Long = System.currentTimeMillis()
}

/**
 * Subscribes actions to event types. Actions run on the main thread. [next] subscribes for one
 * event only; [off] removes an action from every type it was subscribed to.
 */
interface EventEmitter<E : Event> {
    fun <T : E> on(eventClass: KClass<T>, action: (T) -> Unit)
    fun <T : E> next(eventClass: KClass<T>, action: (T) -> Unit)
    fun <T : E> off(action: (T) -> Unit)
}

inline fun <reified T : Event> EventEmitter<Event>.on(noinline action: (T) -> Unit) =
    on(T::class, action)

inline fun <reified T : Event> EventEmitter<Event>.next(noinline action: (T) -> Unit) =
    next(T::class, action)

/** A position on a source's timeline, as carried by [PlayerEvent.Seek]. */
class SeekPosition(val source: Source, val time: Double)

sealed class PlayerEvent : Event() {
    class Ready : PlayerEvent()
    class Play(val time: Double) : PlayerEvent()
    class Playing(val time: Double) : PlayerEvent()
    class Paused(val time: Double) : PlayerEvent()
    class PlaybackFinished : PlayerEvent()
    class Inactive : PlayerEvent()
    class Destroy : PlayerEvent()
    class Error(
        override val code: PlayerErrorCode,
        override val message: String,
        override val data: Any? = null,
    ) : PlayerEvent(), ErrorEvent
    class Warning(val code: PlayerWarningCode, val message: String) : PlayerEvent()
    class TimeChanged(val time: Double) : PlayerEvent()
    class TimeShift(val position: Double, val target: Double) : PlayerEvent()
    class TimeShifted : PlayerEvent()
    class Seek(val from: SeekPosition, val to: SeekPosition) : PlayerEvent()
    class Seeked : PlayerEvent()
    class Muted : PlayerEvent()
    class Unmuted : PlayerEvent()
    class StallStarted : PlayerEvent()
    class StallEnded : PlayerEvent()
    class CastAvailable : PlayerEvent()
    class CastWaitingForDevice : PlayerEvent()
    class CastStarted(val deviceName: String?) : PlayerEvent()
    class CastStopped : PlayerEvent()
    class CastTimeUpdated : PlayerEvent()
    class FullscreenEnter : PlayerEvent()
    class FullscreenExit : PlayerEvent()
    class PictureInPictureEnter : PlayerEvent()
    class PictureInPictureExit : PlayerEvent()
}

sealed class SourceEvent : Event() {
    class Load(val source: Source) : SourceEvent()
    class Loaded(val source: Source) : SourceEvent()
    class Unloaded(val source: Source) : SourceEvent()
    class Error(
        override val code: SourceErrorCode,
        override val message: String,
        override val data: Any? = null,
    ) : SourceEvent(), ErrorEvent

    class AudioTrackAdded(val audioTrack: AudioTrack) : SourceEvent()
    class AudioTrackRemoved(val audioTrack: AudioTrack) : SourceEvent()
    class AudioTracksChanged(val oldAudioTracks: List<AudioTrack>, val newAudioTracks: List<AudioTrack>) : SourceEvent()
    class AudioTrackChanged(val oldAudioTrack: AudioTrack?, val newAudioTrack: AudioTrack?) : SourceEvent()

    class AudioQualityAdded(val audioQuality: AudioQuality) : SourceEvent()
    class AudioQualityRemoved(val audioQuality: AudioQuality) : SourceEvent()
    class AudioQualitiesChanged(val oldAudioQualities: List<AudioQuality>, val newAudioQualities: List<AudioQuality>) : SourceEvent()
    class AudioQualityChanged(val oldAudioQuality: AudioQuality?, val newAudioQuality: AudioQuality?) : SourceEvent()

    class VideoQualityAdded(val videoQuality: VideoQuality) : SourceEvent()
    class VideoQualityRemoved(val videoQuality: VideoQuality) : SourceEvent()
    class VideoQualitiesChanged(val oldVideoQualities: List<VideoQuality>, val newVideoQualities: List<VideoQuality>) : SourceEvent()
    class VideoQualityChanged(val oldVideoQuality: VideoQuality, val newVideoQuality: VideoQuality) : SourceEvent()

    class SubtitleTrackAdded(val subtitleTrack: SubtitleTrack) : SourceEvent()
    class SubtitleTrackRemoved(val subtitleTrack: SubtitleTrack) : SourceEvent()
    class SubtitleTracksChanged(val oldSubtitleTracks: List<SubtitleTrack>, val newSubtitleTracks: List<SubtitleTrack>) : SourceEvent()
    class SubtitleTrackChanged(val oldSubtitleTrack: SubtitleTrack?, val newSubtitleTrack: SubtitleTrack?) : SourceEvent()
}
