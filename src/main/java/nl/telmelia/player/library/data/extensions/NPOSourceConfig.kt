/*
 * Builds modified copies of an NPOSourceConfig, an interface that has no generated copy function.
 * The public copy forwards to the internal copyInternal, which also lets library code replace the
 * stream URL, DRM expiry, pre-roll ad URL and user type. Every parameter defaults to the
 * receiver's current value. copyInternal captures the values in an anonymous NPOSourceConfig. For
 * offline sources it wraps that object again in NPOSourceConfig's offline form so the offline
 * configuration is kept.
 */
package nl.telmelia.player.library.data.extensions

import nl.telmelia.player.library.data.offline.model.NPOOfflineSourceConfig
import nl.telmelia.player.library.domain.common.enums.AVType
import nl.telmelia.player.library.domain.common.enums.NPOSourceType
import nl.telmelia.player.library.domain.common.enums.UserType
import nl.telmelia.player.library.domain.player.model.NPOSourceConfig
import nl.telmelia.player.library.domain.streamLink.model.Subtitle

/**
 * Omitted arguments keep their current value, so config.copy(overrideStartOffset = 30.0) changes
 * only the start offset. The stream URL, DRM expiry, pre-roll ad URL and user type always carry
 * over unchanged.
 */
fun NPOSourceConfig.copy(
	overrideTitle: String? = title,
	overrideDescription: String? = description,
	overrideImageUrl: String? = imageUrl,
	overrideMetadata: Map<String, String?>? = metadata,
	overrideStartOffset: Double = startOffset,
	overrideAVType: AVType? = avType,
	overrideIsLiveStream: Boolean? = isLiveStream,
	overrideSourceType: NPOSourceType = sourceType,
	overrideAutoPlay: Boolean = autoPlay,
	overrideChromecastAutoplay: Boolean = chromecastAutoplay,
	overrideSubtitles: List<Subtitle> = subtitles,
	overrideThumbnailTrack: String? = thumbnailTrack,
	overrideDrmToken: String? = drmToken,
	overrideDurationInMillis: Long? = durationInMillis
): NPOSourceConfig = copyInternal(
	overrideTitle = overrideTitle,
	overrideDescription = overrideDescription,
	overrideImageUrl = overrideImageUrl,
	overrideMetadata = overrideMetadata,
	overrideStartOffset = overrideStartOffset,
	overrideAVType = overrideAVType,
	overrideIsLiveStream = overrideIsLiveStream,
	overrideSourceType = overrideSourceType,
	overrideAutoPlay = overrideAutoPlay,
	overrideChromecastAutoplay = overrideChromecastAutoplay,
	overrideSubtitles = overrideSubtitles,
	overrideThumbnailTrack = overrideThumbnailTrack,
	overrideDrmToken = overrideDrmToken,
	overrideDurationInMillis = overrideDurationInMillis
)

/**
 * Defaults are read from the receiver, so leaving out a nullable argument keeps its value; to
 * clear a field, pass null explicitly.
 */
internal fun NPOSourceConfig.copyInternal(
	overrideStreamUrl: String = streamUrl,
	overrideTitle: String? = title,
	overrideDescription: String? = description,
	overrideImageUrl: String? = imageUrl,
	overrideMetadata: Map<String, String?>? = metadata,
	overrideStartOffset: Double = startOffset,
	overrideAVType: AVType? = avType,
	overrideIsLiveStream: Boolean? = isLiveStream,
	overrideSourceType: NPOSourceType = sourceType,
	overrideAutoPlay: Boolean = autoPlay,
	overrideChromecastAutoplay: Boolean = chromecastAutoplay,
	overrideSubtitles: List<Subtitle> = subtitles,
	overrideThumbnailTrack: String? = thumbnailTrack,
	overrideDrmToken: String? = drmToken,
	overrideDrmExpirationInSeconds: Long? = drmExpirationInSeconds,
	overrideDurationInMillis: Long? = durationInMillis,
	overridePreRollAdUrl: String? = preRollAdUrl,
	overrideUserType: UserType? = userType
): NPOSourceConfig {

	// Each property is evaluated once when the object is built, so the copy holds a snapshot
	// rather than reading through to the receiver.
	val tempSourceConfig = object : NPOSourceConfig {
		// uniqueId has no override parameter, so every copy keeps the receiver's identity.
		override val uniqueId: String = this@copyInternal.uniqueId
		override val streamUrl: String = overrideStreamUrl
		override val title: String? = overrideTitle
		override val description: String? = overrideDescription
		override val imageUrl: String? = overrideImageUrl
		override val metadata: Map<String, String?>? = overrideMetadata
		override val startOffset: Double = overrideStartOffset
		override val avType: AVType? = overrideAVType
		override val isLiveStream: Boolean? = overrideIsLiveStream
		override val sourceType: NPOSourceType = overrideSourceType
		override val autoPlay: Boolean = overrideAutoPlay
		override val chromecastAutoplay: Boolean = overrideChromecastAutoplay
		override val subtitles: List<Subtitle> = overrideSubtitles
		override val thumbnailTrack: String? = overrideThumbnailTrack
		override val drmToken: String? = overrideDrmToken
		override val drmExpirationInSeconds: Long? = overrideDrmExpirationInSeconds
		override val durationInMillis: Long? = overrideDurationInMillis
		override val preRollAdUrl: String? = overridePreRollAdUrl
		override val userType: UserType? = overrideUserType
	}

	// Offline sources keep their offline configuration around the copied values
	return if (this is NPOOfflineSourceConfig) {
		// The wrapper takes all new values from tempSourceConfig and only the offline
		// configuration from the receiver. Without this branch, an offline source would come back
		// as a plain NPOSourceConfig and its offlineSourceConfig would be dropped.
		NPOOfflineSourceConfig(
			npoSourceConfig = tempSourceConfig,
			offlineSourceConfig = this.offlineSourceConfig
		)
	} else {
		tempSourceConfig
	}
}
