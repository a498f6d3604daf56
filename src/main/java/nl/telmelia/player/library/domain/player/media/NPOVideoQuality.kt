/*
 * Holds one video quality by extending the NPOQuality fields with frame rate, width and height;
 * DEFAULT is the automatic choice.
 */
package nl.telmelia.player.library.domain.player.media

data class NPOVideoQuality(
    override val id: String,
    override val label: String?,
    override val bitrate: Int,
    override val codec: String?,
    val frameRate: Float,
    val width: Int,
    val height: Int
) : NPOQuality {

    companion object {
        /**
         * Every numeric field is -1 and codec is null, while id and label come from the shared
         * auto constants.
         */
        val DEFAULT = NPOVideoQuality(
            id = NPOQuality.DEFAULT_ID,
            label = NPOQuality.DEFAULT_LABEL,
            bitrate = -1,
            codec = null,
            frameRate = -1.0f,
            width = -1,
            height = -1
        )
    }
}
