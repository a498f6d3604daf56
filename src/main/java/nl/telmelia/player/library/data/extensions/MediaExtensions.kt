/*
 * Converts the player library's audio tracks, audio and video qualities and subtitle tracks into
 * the app's NPO models. The per-item maps turn a quality whose id is "auto" into the shared
 * DEFAULT constant. The list mappers then put a DEFAULT or OFF entry at the head of the list when
 * it is missing, so menus offer an automatic quality when there is more than one quality, and
 * always offer a subtitles-off choice.
 */
package nl.telmelia.player.library.data.extensions

import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.api.media.video.quality.VideoQuality

import nl.telmelia.player.library.domain.player.media.NPOAudioQuality
import nl.telmelia.player.library.domain.player.media.NPOAudioTrack
import nl.telmelia.player.library.domain.player.media.NPOSubtitleTrack
import nl.telmelia.player.library.domain.player.media.NPOVideoQuality
import nl.telmelia.player.library.presentation.extension.isoToLanguageLabel

internal fun AudioTrack.map() = NPOAudioTrack(
	id = id, label = label, language = language, isDefault = isDefault
)

/**
 * An id of "auto" maps to the DEFAULT constant rather than a new object, so the contains check in
 * mapAudioQuality can find it.
 */
internal fun AudioQuality.map() = when(id) {
	"auto" -> NPOAudioQuality.DEFAULT
	else -> NPOAudioQuality(
		id = id,
		label = label,
		bitrate = bitrate,
		codec = codec
	)
}

internal fun List<AudioQuality>.mapAudioQuality(): List<NPOAudioQuality> {
	val audioQualities = this.map { it.map() }
	// Example: [128k, 256k] becomes [DEFAULT, 128k, 256k]; a single quality or an empty list is
	// returned unchanged, with no DEFAULT added.
	if(audioQualities.size > 1 && !audioQualities.contains(NPOAudioQuality.DEFAULT)) {
		return mutableListOf(NPOAudioQuality.DEFAULT).also { mutableList ->
			mutableList.addAll(audioQualities)
		}
	}
	return audioQualities
}

internal fun VideoQuality.map() = when (id) {
	"auto" -> NPOVideoQuality.DEFAULT
	else -> NPOVideoQuality(
		id = id,
		label = label,
		bitrate = bitrate,
		codec = codec,
		frameRate = frameRate,
		width = width,
		height = height
	)
}

internal fun List<VideoQuality>.mapVideoQuality(): List<NPOVideoQuality> {
	val videoQualities = this.map { it.map() }
	if (videoQualities.size > 1 && !videoQualities.contains(NPOVideoQuality.DEFAULT)) {
		return mutableListOf(NPOVideoQuality.DEFAULT).also { mutableList ->
			mutableList.addAll(videoQualities)
		}
	}
	return videoQualities
}

internal fun SubtitleTrack.map() = NPOSubtitleTrack(
	id = id,
	label = this.language.isoToLanguageLabel(this.label),
	language = language,
	isDefault = isDefault
)

internal fun List<SubtitleTrack>.mapSubtitleTracks(): List<NPOSubtitleTrack> {
	val subtitles = this.map { it.map() }

	// Unlike the quality lists, OFF is prepended even for empty or single-track lists, so []
	// becomes [OFF].
	if (!subtitles.contains(NPOSubtitleTrack.OFF)) {
		return mutableListOf(NPOSubtitleTrack.OFF).also { mutableList ->
			mutableList.addAll(subtitles)
		}
	}
	return subtitles
}
