/*
 * Sets the common fields for audio and video qualities, plus the shared auto id and label.
 */
package nl.telmelia.player.library.domain.player.media

interface NPOQuality {
    val id: String
    val label: String?
    val bitrate: Int
    val codec: String?

    companion object {
        const val DEFAULT_ID = "auto"
        const val DEFAULT_LABEL = "auto"
    }
}
