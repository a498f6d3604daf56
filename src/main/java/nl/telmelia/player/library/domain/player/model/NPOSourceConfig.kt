/*
 * Describes one playable source and its playback options as a Serializable contract. Every
 * property except the stream URL and the unique ID has a default getter, so implementations
 * override only what differs.
 */
package nl.telmelia.player.library.domain.player.model

import java.io.Serializable

import nl.telmelia.player.library.domain.common.enums.AVType
import nl.telmelia.player.library.domain.common.enums.NPOSourceType
import nl.telmelia.player.library.domain.common.enums.UserType
import nl.telmelia.player.library.domain.streamLink.model.Subtitle

/**
 * Because this extends Serializable, implementing classes must hold serializable values for Java
 * serialization to succeed.
 */
interface NPOSourceConfig : Serializable {
    val sourceType: NPOSourceType get() = NPOSourceType.Progressive
    /**
     * This is abstract, like uniqueId below, so each implementation must supply it.
     */
    val streamUrl: String
    val drmToken: String? get() = null
    val subtitles: List<Subtitle> get() = emptyList()
    val drmExpirationInSeconds: Long? get() = null
    val preRollAdUrl: String? get() = null
    val avType: AVType? get() = null
    val metadata: Map<String, String?>? get() = null
    val autoPlay: Boolean get() = false
    val title: String? get() = null
    val description: String? get() = null
    val uniqueId: String
    val isOfflineSource: Boolean get() = false
    val startOffset: Double get() = 0.0
    val userType: UserType? get() = null
    val thumbnailTrack: String? get() = null
    val isLiveStream: Boolean? get() = null
    val imageUrl: String? get() = null
    val durationInMillis: Long? get() = null
    /** true if chromecast should autoplay by default. */
    val chromecastAutoplay: Boolean get() = false
}
