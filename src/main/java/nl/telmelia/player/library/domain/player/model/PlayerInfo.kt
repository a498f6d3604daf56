/*
 * Groups a player ID with two version strings as one value.
 */
package nl.telmelia.player.library.domain.player.model

data class PlayerInfo(
    val playerId: String,
    val playerVersion: String,
    val skoPlayerVersion: String,
)
