/*
 * Exposes play-next settings and callbacks for clicking, cancelling, reaching the countdown, and
 * teardown.
 */
package nl.telmelia.player.library.domain.player.ui.handler

import nl.telmelia.player.library.domain.player.ui.model.PlayNext

interface PlayNextHandler {
    val playNext: PlayNext
    fun playNextClicked()

    fun cancelClicked()

    fun playNextCountdownReached()

    fun destroy()
}
