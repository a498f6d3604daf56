/*
 * Holds one selectable audio quality; DEFAULT is the automatic choice, using the shared auto id
 * and label from NPOQuality.
 */
package nl.telmelia.player.library.domain.player.media

data class NPOAudioQuality(
    override val id: String,
    override val label: String?,
    override val bitrate: Int,
    override val codec: String?
) : NPOQuality {

    companion object {
        /**
         * Bitrate -1 and a null codec are placeholders, because the automatic choice has no
         * measured stream values.
         */
        val DEFAULT = NPOAudioQuality(
            id = NPOQuality.DEFAULT_ID,
            label = NPOQuality.DEFAULT_LABEL,
            bitrate = -1,
            codec = null
        )
    }
}
