/*
 * Describes one playable stream: its URL, an optional DRM token with its expiry in seconds, the
 * source profile and the AV type. The live and DVR flags are nullable, so a missing value stays
 * apart from false.
 */
package nl.telmelia.player.library.domain.streamLink.model

import nl.telmelia.player.library.domain.common.enums.AVType
import nl.telmelia.player.library.domain.common.enums.NPOSourceType

data class StreamLinkStream(
    val streamURL: String,
    val drmToken: String?,
    val drmExpirationInSeconds: Long?,
    val streamProfile: NPOSourceType,
    val isLiveStream: Boolean?,
    val hasDvrWindow: Boolean?,
    val avType: AVType,
)
