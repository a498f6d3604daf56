package nl.telmelia.player.library.domain.player

import nl.telmelia.player.library.domain.common.model.PlayerListener

/**
 * Listener registration for player events; each added listener should be removed again to stop its
 * callbacks.
 */
interface NPOPlayerEmitter {
    /**
     * Adds a listener to the player. The listener will receive callbacks for custom player events.
     *
     * @param listener The listener to be added.
     */
    fun addListener(listener: PlayerListener)
    /**
     * Removes a previously registered listener from the player.
     *
     * @param listener The listener to be removed.
     */
    fun removeListener(listener: PlayerListener)

    /**
     * The current playback position.
     */
    val currentPosition: Double
}
