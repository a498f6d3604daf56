package nl.telmelia.player.library.data.streamLink.model

import nl.telmelia.player.library.domain.common.enums.UserType
import nl.telmelia.player.library.domain.streamLink.model.StreamLinkUser

/**
 * Convert the stream user  DTO to domain entity
 */
internal fun StreamLinkUserDTO.toDomain(): StreamLinkUser {
    // findByKey receives the raw, possibly null, type string.
    return StreamLinkUser(
        type = UserType.findByKey(type)
    )
}
