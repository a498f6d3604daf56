/*
 * Single-method listener, usable as a Kotlin lambda, that receives picture-in-picture events.
 */
package nl.telmelia.player.library.domain.player.ui.model

import nl.telmelia.player.library.domain.events.NpoPlayerEvent

fun interface NPOPiPListener {
    fun onPiPEvent(event: NpoPlayerEvent.PictureInPicture)
}
