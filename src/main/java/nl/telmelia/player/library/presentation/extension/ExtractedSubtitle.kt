/*
 * Wraps a Bitmovin subtitle track as a domain Subtitle, taking url and label as given and iso from
 * the track's label.
 */
package nl.telmelia.player.library.presentation.extension

import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import nl.telmelia.player.library.domain.streamLink.model.Subtitle

internal class ExtractedSubtitle(
    override val url: String,
    override val label: String,
    track: SubtitleTrack
) : Subtitle {
    override val iso: String? = track.label
}
