package nl.telmelia.player.library.presentation.bitmovin.helper

import nl.telmelia.player.library.domain.player.media.NPOSubtitleTrack

/**
 * Implementations apply a track chosen by the helper to the player.
 */
interface SubtitleSelectionSetter {
    /**
     * This method is responsible for setting the selected subtitle track.
     */
    fun setSelectedSubtitleTrack(subtitleTrack: NPOSubtitleTrack)
}
