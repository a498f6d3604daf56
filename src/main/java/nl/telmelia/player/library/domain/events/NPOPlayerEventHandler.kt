/*
 * Receives NpoPlayerEvent values and NPOPlayerException failures through two separate callbacks.
 */
package nl.telmelia.player.library.domain.events

import nl.telmelia.player.library.domain.exception.NPOPlayerException

interface NPOPlayerEventHandler {

    fun handleEvent(npoPlayerEvent: NpoPlayerEvent)

    fun handleException(npoPlayerException: NPOPlayerException)
}
