/*
 * Exposes picture-in-picture state and availability, plus calls to enter or leave it.
 */
package nl.telmelia.player.library.domain.player.ui.model

interface NPOPictureInPictureHandler {
    val isPictureInPicture: Boolean
    val isPictureInPictureAvailable: Boolean
    fun enterPictureInPicture()

    fun exitPictureInPicture()
}
