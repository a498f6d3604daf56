/*
 * Holds the user's type, which may be null.
 */
package nl.telmelia.player.library.domain.streamLink.model

import nl.telmelia.player.library.domain.common.enums.UserType

data class StreamLinkUser(
    val type: UserType?,
)
