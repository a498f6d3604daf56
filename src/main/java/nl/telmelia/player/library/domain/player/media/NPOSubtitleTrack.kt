/*
 * Holds one subtitle track; the companion object provides a ready-made OFF entry.
 */
package nl.telmelia.player.library.domain.player.media

data class NPOSubtitleTrack(
    val id: String,
    val label: String? = null,
    val language: String? = null,
    val isDefault: Boolean = false
) {

    companion object {
        private const val DEFAULT_ID = ""

        /**
         * OFF sets isDefault to true and leaves language null.
         */
        val OFF = NPOSubtitleTrack(DEFAULT_ID, label = "Uit", isDefault = true)
    }
}
