/*
 * Cast command holding a message string; Custom, its only subtype, passes any message through.
 */
package nl.telmelia.player.library.domain.player.cast

sealed class CastCommand(val message: String) {

    class Custom(message: String) : CastCommand(message)
}
