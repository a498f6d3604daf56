// Stand-in for the video player SDK's tweaks configuration and device description (not the real
// SDK), as the SDK-internal TweaksConfigSerializer names them: 28 settings in this order, with
// the defaults that serializer assumes.
package com.bitmovin.player.api

/** A device by model or by name, for device-specific workarounds. */
abstract class DeviceDescription

class TweaksConfig(
    val timeChangedInterval: Double = 0.2,
    val bandwidthEstimateWeightLimit: Int = 2000,
    val languagePropertyNormalization: Boolean = true,
    val localDynamicDashWindowUpdateInterval: Double? = null,
    val useFiletypeExtractorFallbackForHls: Boolean = false,
    val useDrmSessionForClearPeriods: Boolean = false,
    val useDrmSessionForClearSources: Boolean = false,
    val shouldApplyTtmlRegionWorkaround: Boolean = true,
    val devicesThatRequireSurfaceWorkaround: List<DeviceDescription> = emptyList(),
    val enableImageMediaPlaylistThumbnailParsingForLive: Boolean = false,
    val enableExoPlayerDebugLogging: Boolean = false,
    val discardAdsWhileCasting: Boolean = false,
    val preferSoftwareDecodingForAds: Boolean = false,
    val preferSoftwareDecoding: Boolean = false,
    val allowChunklessPreparationForHls: Boolean = false,
    val enableFrameAboutToBeRenderedEvent: Boolean = false,
    val minForwardBufferLevelForQualityIncrease: Double? = null,
    val enableMainContentDecodingDuringAds: Boolean = true,
    val enableMainContentVideoCodecInitializationFallback: Boolean = true,
    val enableMainContentAudioCodecInitializationFallback: Boolean = true,
    val enableAdContentVideoCodecInitializationFallback: Boolean = true,
    val enableAdContentAudioCodecInitializationFallback: Boolean = true,
    val assumeEmsgMetadataForHlsChunklessPreparations: Boolean = false,
    val forceReuseVideoCodecOnColorInfoMismatch: Boolean = false,
    val releasePlayerTimeout: Double? = null,
    val detachSurfaceTimeout: Double? = null,
    val disableAudioTracksWhileInBackground: Boolean = false,
    val httpStatusCodesToTryFallback: List<Int>? = null,
)
