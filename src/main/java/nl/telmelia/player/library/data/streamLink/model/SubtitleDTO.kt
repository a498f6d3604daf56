package nl.telmelia.player.library.data.streamLink.model

/**
 * No JsonClass annotation, so no generated adapter is declared alongside this class.
 */
internal data class SubtitleDTO(
    val location: String?,
    val name: String?,
    val iso: String?
)
