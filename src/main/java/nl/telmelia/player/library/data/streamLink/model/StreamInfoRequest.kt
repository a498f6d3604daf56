/*
 * Carries a profile name, a DRM type and optional StreamInfoSterData as one value.
 */
package nl.telmelia.player.library.data.streamLink.model

import nl.telmelia.player.library.domain.streamLink.model.StreamInfoSterData

data class StreamInfoRequest(
    val profileName: String,
    val drmType: String,
    val ster: StreamInfoSterData?,
)
