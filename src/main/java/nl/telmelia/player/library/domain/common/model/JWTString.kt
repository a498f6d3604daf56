/*
 * Gives token strings their own type, so they can't be mixed up with other String arguments.
 */
package nl.telmelia.player.library.domain.common.model

@JvmInline
value class JWTString(val value: String)
