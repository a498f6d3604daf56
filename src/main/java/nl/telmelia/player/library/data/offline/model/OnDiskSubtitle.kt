/*
 * Serializable subtitle record for storing subtitle details on disk; the secondary constructor
 * copies url, label and iso from any Subtitle.
 */
package nl.telmelia.player.library.data.offline.model

import kotlinx.serialization.Serializable
import nl.telmelia.player.library.domain.streamLink.model.Subtitle

@Serializable
class OnDiskSubtitle(
    override val url: String,
    override val label: String,
    override val iso: String?,
) : Subtitle {
    constructor(subtitle: Subtitle) : this(
        subtitle.url,
        subtitle.label,
        subtitle.iso
    )
}
