/*
 * Holds one audio track; only id is required, and every other field has a default.
 */
package nl.telmelia.player.library.domain.player.media

data class NPOAudioTrack(
    val id: String,
    val label: String? = null,
    val language: String? = null,
    val isDefault: Boolean = false
)
