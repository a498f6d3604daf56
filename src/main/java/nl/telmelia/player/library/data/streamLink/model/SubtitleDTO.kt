/*
 * Holds a subtitle's location, name and iso code, each possibly null.
 */
package nl.telmelia.player.library.data.streamLink.model

data class SubtitleDTO(
    val location: String?,
    val name: String?,
    val iso: String?
)
