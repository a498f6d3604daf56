/*
 * Converts between the app's NPOSourceConfig and Bitmovin's SourceConfig and Source in both
 * directions, and handles DRM token refresh. Going forward, createSource calls createSourceConfig,
 * which picks a base config and then lets overrideSourceConfigWithNPOSourceConfig copy fields,
 * subtitles, thumbnails and DRM onto it. NPO-only fields are stored in metadata under fixed string
 * keys. createNPOPlayerSourceFromConfig later reads those keys back through the private getters,
 * so the key strings in addMetadata, the getters and metaDataDRMRefresh must stay identical.
 */
package nl.telmelia.player.library.presentation.extension

import com.bitmovin.player.api.analytics.AnalyticsSourceConfig
import com.bitmovin.player.api.drm.DrmConfig
import com.bitmovin.player.api.drm.WidevineConfig
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.api.media.thumbnail.ThumbnailTrack
import com.bitmovin.player.api.offline.OfflineSourceConfig
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceOptions
import com.bitmovin.player.api.source.TimelineReferencePoint
import nl.telmelia.player.library.data.extensions.copy
import nl.telmelia.player.library.data.extensions.copyInternal
import nl.telmelia.player.library.data.offline.model.NPOOfflineSourceConfig
import nl.telmelia.player.library.domain.common.enums.AVType
import nl.telmelia.player.library.domain.common.enums.NPOSourceType
import nl.telmelia.player.library.domain.common.enums.UserType
import nl.telmelia.player.library.domain.extensions.biLet
import nl.telmelia.player.library.domain.extensions.filterNotNull
import nl.telmelia.player.library.domain.extensions.nowInSeconds
import nl.telmelia.player.library.domain.player.model.NPOSourceConfig
import nl.telmelia.player.library.presentation.mapper.NPOSourceTypeMapper

fun NPOSourceConfig.createSource(analyticsSourceConfig: AnalyticsSourceConfig): Source {
    return Source(createSourceConfig(), analyticsSourceConfig)
}

/**
 * Mutates the passed config in place. Title, description and poster take the NPO value only when
 * it is non-null, while options, subtitle tracks and metadata are replaced outright.
 */
private fun NPOSourceConfig.overrideSourceConfigWithNPOSourceConfig(sourceConfig: SourceConfig) {
    sourceConfig.title = this.title ?: sourceConfig.title
    sourceConfig.description = this.description ?: sourceConfig.description
    sourceConfig.posterSource = this.imageUrl ?: sourceConfig.posterSource
    // Live streams measure startOffset from the end of the timeline, and all other streams measure
    // it from the start.
    sourceConfig.options = SourceOptions(
        startOffset = this.startOffset,
        timelineReferencePoint = if (this.isLiveStream == true) TimelineReferencePoint.End else TimelineReferencePoint.Start
    )
    this.drmToken?.let {
        sourceConfig.drmConfig = getWidevineDrmConfig(it)
    }
    // The first subtitle becomes the default, and ids are list positions, so three subtitles get
    // ids "0", "1" and "2".
    sourceConfig.subtitleTracks = this.subtitles.mapIndexed { index, subtitle ->
        SubtitleTrack(
            url = subtitle.url,
            isDefault = index == 0,
            label = subtitle.iso.isoToLanguageLabel(subtitle.label),
            language = subtitle.iso,
            id = index.toString()
        )
    }

    thumbnailTrack?.let {
        sourceConfig.thumbnailTrack = ThumbnailTrack(it)
    }

    // With map plus, entries on the right replace equal keys on the left. The title, description
    // and poster values are the ones already resolved above.
    sourceConfig.metadata = this.addMetadata() + mapOf(
        "title" to sourceConfig.title,
        "description" to sourceConfig.description,
        "poster" to sourceConfig.posterSource
    ).filterNotNull()

    drmToken?.let {
        sourceConfig.drmConfig = getWidevineDrmConfig(it)
    }
}

fun NPOSourceConfig.createSourceConfig(): SourceConfig {
    // Offline configs reuse the stored offlineSourceConfig object, so the overrides below mutate
    // that object itself.
    val sourceConfig: SourceConfig = if (this is NPOOfflineSourceConfig) {
        offlineSourceConfig
    } else {
        // fromUrl infers the stream type from the URL. When it throws IllegalArgumentException,
        // the type is taken explicitly from sourceType instead.
        try {
            SourceConfig.fromUrl(streamUrl)
        } catch (e: IllegalArgumentException) {
            SourceConfig(
                streamUrl,
                NPOSourceTypeMapper.map(sourceType)
            )
        }
    }
    overrideSourceConfigWithNPOSourceConfig(sourceConfig)
    return sourceConfig
}

fun Source.createNPOPlayerSourceFromSource(): NPOSourceConfig {
    // Bitmovin reports duration in seconds, and it is scaled to milliseconds here, for example
    // 12.5 s becomes 12500. The AV type comes from guessAVType.
    return config.createNPOPlayerSourceFromConfig(guessAVType(), (duration * 1000).toLong())
}

fun SourceConfig.createNPOPlayerSourceFromConfig(type: AVType?, duration: Long?): NPOSourceConfig {
    // Every property is initialised once when the object is created, so later changes to this
    // SourceConfig are not reflected in the returned value.
    val source = object : NPOSourceConfig {
        override val uniqueId: String = this@createNPOPlayerSourceFromConfig.getUniqueId()
        override val title: String? = this@createNPOPlayerSourceFromConfig.title
        override val description: String? = this@createNPOPlayerSourceFromConfig.description
        override val streamUrl: String = this@createNPOPlayerSourceFromConfig.url
        override val imageUrl: String? = this@createNPOPlayerSourceFromConfig.posterSource
        override val metadata: Map<String, String?>? = this@createNPOPlayerSourceFromConfig.metadata
        override val startOffset: Double =
            this@createNPOPlayerSourceFromConfig.options.startOffset ?: 0.0
        // An AV type stored in metadata takes precedence over the type passed in.
        override val avType: AVType? = this@createNPOPlayerSourceFromConfig.getAVType() ?: type
        override val isLiveStream: Boolean? = this@createNPOPlayerSourceFromConfig.isLivestream()
        override val sourceType: NPOSourceType =
            NPOSourceTypeMapper.map(this@createNPOPlayerSourceFromConfig.type)
        override val autoPlay: Boolean = this@createNPOPlayerSourceFromConfig.getAutoPlay()
        // Reads back the token from the same header that getWidevineDrmConfig writes it into.
        override val drmToken: String? =
            this@createNPOPlayerSourceFromConfig.drmConfig?.httpHeaders?.get("X-custom-data")
        override val drmExpirationInSeconds: Long? =
            this@createNPOPlayerSourceFromConfig.getDRMExpiration()
        override val durationInMillis: Long? = duration
        override val userType: UserType? =
            this@createNPOPlayerSourceFromConfig.getUserType()
        override val thumbnailTrack: String?  = this@createNPOPlayerSourceFromConfig.thumbnailTrack?.url
        // Tracks without url or language are skipped
        override val subtitles: List<ExtractedSubtitle> =
            this@createNPOPlayerSourceFromConfig.subtitleTracks.mapNotNull { subtitle ->
                    Pair(subtitle.url, subtitle.language).biLet { url, lang ->
                        ExtractedSubtitle(url, lang, subtitle)
                    }
        }
    }

    // Offline configs are wrapped so that createSourceConfig can later hand back the original
    // offline config.
    return if (this is OfflineSourceConfig) NPOOfflineSourceConfig(
        offlineSourceConfig = this,
        npoSourceConfig = source
    )
    else source
}

/**
 * Falls back to the stream url when no uniqueId was stored.
 */
private fun SourceConfig.getUniqueId(): String =
    this.metadata?.get("Source uniqueId") ?: this.url

/**
 * toBoolean on a nullable String is true only for "true", ignoring case. A missing key or the
 * stored text "null" therefore gives false.
 */
private fun SourceConfig.getAutoPlay(): Boolean =
    this.metadata?.get("Source autoplay").toBoolean()

private fun SourceConfig.isLivestream(): Boolean =
    this.metadata?.get("Source isLivestream").toBoolean()

/**
 * A stored "null" string fails toLongOrNull and yields null.
 */
private fun SourceConfig.getDRMExpiration(): Long? =
    this.metadata?.get("drmExpirationInSeconds")?.toLongOrNull()

/**
 * UNKNOWN is turned into null so that callers fall through to their own fallback.
 */
private fun SourceConfig.getAVType(): AVType? =
    AVType.findByKey(this.metadata?.get("Source AVType"))
        .takeIf { it != AVType.UNKNOWN }

private fun SourceConfig.getUserType(): UserType? =
    UserType.findByKey(this.metadata?.get("Source userType"))

/**
 * Uses the stored AV type first. Otherwise any available video quality means VIDEO, and none means
 * AUDIO.
 */
fun Source.guessAVType(): AVType {
   return config.getAVType() ?: if (availableVideoQualities.isNotEmpty())
        AVType.VIDEO
    else
        AVType.AUDIO
}

/**
 * Copies into a new map so the receiver is left unchanged. A null map starts empty, and an
 * existing key is overwritten.
 */
private fun Map<String, String?>?.addMetadata(key: String, entry: String?) =
    (this?.toMutableMap() ?: mutableMapOf<String, String?>()).also {
        it[key] = entry
    }

/**
 * Values are stringified, so a null field is stored as the text "null", for example a null avType
 * key becomes "null".
 */
private fun NPOSourceConfig.addMetadata(): Map<String, String?> {
    val metadata = metadata?.toMutableMap() ?: mutableMapOf()
    metadata["Source uniqueId"] = uniqueId
    metadata["Source autoplay"] = "$autoPlay"
    metadata["Source isLivestream"] = "$isLiveStream"
    metadata["Source AVType"] = "${avType?.key}"
    metadata["Source userType"] = "${userType?.key}"
    metadata["drmExpirationInSeconds"] = "$drmExpirationInSeconds"
    return metadata
}

/**
 * Returns a copy whose metadata has this single entry added or replaced.
 */
fun NPOSourceConfig.addToMetadata(key: String, entry: String): NPOSourceConfig =
    this.copy(
        overrideMetadata = metadata.addMetadata(key, entry)
    )


/**
 * The token is sent as the X-custom-data header on license requests to this gateway.
 */
private fun getWidevineDrmConfig(drmToken: String): DrmConfig {

    val widevineConfig = WidevineConfig("https://drm-gateway.example/authentication")
    widevineConfig.httpHeaders = mutableMapOf("X-custom-data" to drmToken)

    return widevineConfig
}

/**
 * Returns the raw stream-link JSON stored in metadata, or null when it is absent.
 */
fun NPOSourceConfig.getMetadataJSON() =
    metadata?.get("streamLinkAsJsonString")

/**
 * Takes the token, expiry, stream URL, AV type, live flag and pre-roll ad URL from the new config
 * and keeps every other field of this one.
 */
fun NPOSourceConfig.refreshDRMWith(newNPOSourceConfig: NPOSourceConfig) =
    copyInternal(
        overrideDrmToken = newNPOSourceConfig.drmToken,
        overrideDrmExpirationInSeconds = newNPOSourceConfig.drmExpirationInSeconds,
        overrideMetadata = metaDataDRMRefresh(newNPOSourceConfig),
        overrideStreamUrl = newNPOSourceConfig.streamUrl,
        overrideAVType = newNPOSourceConfig.avType,
        overrideIsLiveStream = newNPOSourceConfig.isLiveStream,
        overridePreRollAdUrl = newNPOSourceConfig.preRollAdUrl
    )

/**
 * Starts from the current metadata, and takes the new stream-link JSON only when the new config
 * has one. It then overwrites the live flag, the AV type (an empty string when null) and the
 * expiry, so the getters read the refreshed values.
 */
private fun NPOSourceConfig.metaDataDRMRefresh(newNPOSourceConfig: NPOSourceConfig) =
    (metadata?.toMutableMap() ?: mutableMapOf<String, String?>()).also { metaData ->
            newNPOSourceConfig.metadata?.get("streamLinkAsJsonString")?.let {
                metaData["streamLinkAsJsonString"] = it
            }
        }.also {
            it["Source isLivestream"] = "${newNPOSourceConfig.isLiveStream}"
            it["Source AVType"] = newNPOSourceConfig.avType?.key ?: ""
            it["drmExpirationInSeconds"] = "${newNPOSourceConfig.drmExpirationInSeconds}"
        }

/**
 * Returns false when biLet yields null. Otherwise it returns true once the expiry is in the past,
 * for example expiry 1000 and now 1001 gives true.
 */
fun NPOSourceConfig.shouldRefreshDRM(): Boolean {
    return (Pair(drmToken, drmExpirationInSeconds).biLet { _, expTime ->
        return@biLet expTime < nowInSeconds()
    } ?: false)
}
