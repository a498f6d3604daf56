/*
 * Holds a player source configuration as a kotlinx.serialization class. The primary constructor
 * stores every overridden NPOSourceConfig property as a plain value. The secondary constructor
 * builds one from any other NPOSourceConfig by reading each property across. Subtitles are the
 * only field that is converted rather than passed through: each entry is turned into an
 * OnDiskSubtitle.
 */
package nl.telmelia.player.library.data.offline.model

import kotlinx.serialization.Serializable
import nl.telmelia.player.library.domain.common.enums.AVType
import nl.telmelia.player.library.domain.common.enums.NPOSourceType
import nl.telmelia.player.library.domain.common.enums.UserType
import nl.telmelia.player.library.domain.player.model.NPOSourceConfig

/**
 * When a field is missing on decode or left out at construction, its default is used. For example,
 * sourceType falls back to Progressive and startOffset to 0.0, so uniqueId and streamUrl alone
 * make a complete config. The subtitles override uses the element type OnDiskSubtitle.
 */
@Serializable
class OnDiskSourceConfig(
    override val uniqueId: String,
    override val streamUrl: String,
    override val title: String? = null,
    override val description: String? = null,
    override val imageUrl: String? = null,
    override val metadata: Map<String, String?>? = null,
    override val startOffset: Double = 0.0,
    override val avType: AVType? = null,
    override val isLiveStream: Boolean? = null,
    override val sourceType: NPOSourceType = NPOSourceType.Progressive,
    override val autoPlay: Boolean = false,
    override val chromecastAutoplay: Boolean = false,
    override val subtitles: List<OnDiskSubtitle> = emptyList<OnDiskSubtitle>(),
    override val thumbnailTrack: String? = null,
    override val drmToken: String? = null,
    override val drmExpirationInSeconds: Long? = null,
    override val durationInMillis: Long? = null,
    override val preRollAdUrl: String? = null,
    override val userType: UserType? = null,
) : NPOSourceConfig {
    /**
     * Each property is read once from the given config, and nulls pass through unchanged. The
     * metadata field keeps the same map reference. Subtitles become a new list, with one
     * OnDiskSubtitle built from each entry in order; an empty list stays empty.
     */
    constructor(
        npoSourceConfig: NPOSourceConfig,
    ) : this(
        uniqueId = npoSourceConfig.uniqueId,
        streamUrl = npoSourceConfig.streamUrl,
        title = npoSourceConfig.title,
        description = npoSourceConfig.description,
        imageUrl = npoSourceConfig.imageUrl,
        metadata = npoSourceConfig.metadata,
        startOffset = npoSourceConfig.startOffset,
        avType = npoSourceConfig.avType,
        isLiveStream = npoSourceConfig.isLiveStream,
        sourceType = npoSourceConfig.sourceType,
        autoPlay = npoSourceConfig.autoPlay,
        chromecastAutoplay = npoSourceConfig.chromecastAutoplay,
        subtitles = npoSourceConfig.subtitles.map { OnDiskSubtitle(it) },
        thumbnailTrack = npoSourceConfig.thumbnailTrack,
        drmToken = npoSourceConfig.drmToken,
        drmExpirationInSeconds = npoSourceConfig.drmExpirationInSeconds,
        durationInMillis = npoSourceConfig.durationInMillis,
        preRollAdUrl = npoSourceConfig.preRollAdUrl,
        userType = npoSourceConfig.userType,
    )
}
