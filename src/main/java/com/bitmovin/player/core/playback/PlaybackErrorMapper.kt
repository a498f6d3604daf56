/*
 * Translates Media3 playback exceptions into the player's own source and player error codes, and
 * gathers decoder facts for reporting. The two code mappers are plain lookups on the exception's
 * errorCode, with General as the fallback. The other helpers walk a decoder's fallback chain and
 * find which source a failing period belongs to in the current timeline. They also build an
 * ordered details map, which the reporter extends and sends.
 */
package com.bitmovin.player.core.playback

import androidx.media3.common.Format
import androidx.media3.common.MimeTypes
import androidx.media3.common.PlaybackException
import androidx.media3.common.Timeline
import androidx.media3.exoplayer.ExoPlaybackException
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo
import androidx.media3.exoplayer.mediacodec.MediaCodecRenderer
import com.bitmovin.player.api.deficiency.PlayerErrorCode
import com.bitmovin.player.api.deficiency.SourceErrorCode
import com.bitmovin.player.core.exoplayer.TimelineUtils

internal object PlaybackErrorMapper {

    /**
     * Several IO codes collapse into Io and all four parsing codes into General. Any code not
     * listed here, including the decoding codes, also yields General.
     */
    fun toSourceErrorCode(playbackException: PlaybackException): SourceErrorCode {
        return when (playbackException.errorCode) {
            PlaybackException.ERROR_CODE_IO_UNSPECIFIED -> SourceErrorCode.Io
            PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED -> SourceErrorCode.ConnectionFailed
            PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT -> SourceErrorCode.ConnectionTimeout
            PlaybackException.ERROR_CODE_IO_INVALID_HTTP_CONTENT_TYPE -> SourceErrorCode.Io
            PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS -> SourceErrorCode.HttpStatusCode
            PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND -> SourceErrorCode.Io
            PlaybackException.ERROR_CODE_IO_NO_PERMISSION -> SourceErrorCode.Io
            PlaybackException.ERROR_CODE_IO_CLEARTEXT_NOT_PERMITTED -> SourceErrorCode.ClearTextConnection
            PlaybackException.ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE -> SourceErrorCode.Io
            PlaybackException.ERROR_CODE_PARSING_CONTAINER_MALFORMED,
            PlaybackException.ERROR_CODE_PARSING_MANIFEST_MALFORMED,
            PlaybackException.ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED,
            PlaybackException.ERROR_CODE_PARSING_MANIFEST_UNSUPPORTED -> SourceErrorCode.General
            PlaybackException.ERROR_CODE_DRM_UNSPECIFIED -> SourceErrorCode.DrmGeneral
            PlaybackException.ERROR_CODE_DRM_SCHEME_UNSUPPORTED -> SourceErrorCode.DrmUnsupported
            PlaybackException.ERROR_CODE_DRM_PROVISIONING_FAILED -> SourceErrorCode.DrmRequestFailed
            PlaybackException.ERROR_CODE_DRM_CONTENT_ERROR -> SourceErrorCode.DrmGeneral
            PlaybackException.ERROR_CODE_DRM_LICENSE_ACQUISITION_FAILED -> SourceErrorCode.DrmRequestFailed
            PlaybackException.ERROR_CODE_DRM_DISALLOWED_OPERATION -> SourceErrorCode.DrmGeneral
            PlaybackException.ERROR_CODE_DRM_SYSTEM_ERROR -> SourceErrorCode.DrmGeneral
            // A revoked device and an expired license are both reported as DrmKeyExpired.
            PlaybackException.ERROR_CODE_DRM_DEVICE_REVOKED,
            PlaybackException.ERROR_CODE_DRM_LICENSE_EXPIRED -> SourceErrorCode.DrmKeyExpired
            else -> SourceErrorCode.General
        }
    }

    /**
     * Only decoding, decoder, audio track and timeout codes are matched. IO, parsing and DRM codes
     * fall through to General here.
     */
    fun toPlayerErrorCode(playbackException: PlaybackException): PlayerErrorCode {
        return when (playbackException.errorCode) {
            PlaybackException.ERROR_CODE_DECODING_FAILED -> PlayerErrorCode.DecodingFailed
            PlaybackException.ERROR_CODE_DECODING_FORMAT_UNSUPPORTED -> PlayerErrorCode.DecodingUnsupported
            PlaybackException.ERROR_CODE_DECODING_FORMAT_EXCEEDS_CAPABILITIES ->
                PlayerErrorCode.DecodingExceedsCapabilities
            PlaybackException.ERROR_CODE_DECODER_INIT_FAILED -> PlayerErrorCode.DecoderInitialization
            PlaybackException.ERROR_CODE_DECODER_QUERY_FAILED -> PlayerErrorCode.DecoderGeneral
            PlaybackException.ERROR_CODE_AUDIO_TRACK_INIT_FAILED -> PlayerErrorCode.DecoderGeneral
            PlaybackException.ERROR_CODE_AUDIO_TRACK_WRITE_FAILED -> PlayerErrorCode.DecoderGeneral
            PlaybackException.ERROR_CODE_TIMEOUT -> PlayerErrorCode.Timeout
            else -> PlayerErrorCode.General
        }
    }

    /**
     * Returns the given exception followed by each nested fallbackDecoderInitializationException
     * in turn, stopping at the first null.
     */
    fun getDecoderFallbackChain(
        decoderInitializationException: MediaCodecRenderer.DecoderInitializationException,
    ): List<MediaCodecRenderer.DecoderInitializationException> {
        return generateSequence(decoderInitializationException) { it.fallbackDecoderInitializationException }
            .toList()
    }

    /**
     * Returns null when the exception carries no media period id. Otherwise the timeline lookup
     * decides, and it may also return null.
     */
    fun getSourceId(exoPlaybackException: ExoPlaybackException, currentTimeline: Timeline): String? {
        val mediaPeriodId = exoPlaybackException.mediaPeriodId ?: return null
        return TimelineUtils.getPeriodSourceId(currentTimeline, mediaPeriodId)
    }

    /**
     * A LinkedHashMap keeps the key order for the report, and because it is mutable
     * reportDecoderInitError can add fallback_decoders afterwards. Each codec and format field
     * stays null when codecInfo or format is missing.
     */
    fun getDecoderDetails(
        decoderException: Exception,
        codecInfo: MediaCodecInfo?,
        format: Format?,
    ): LinkedHashMap<String, Any?> = linkedMapOf(
        "error" to decoderException,
        "codec_name" to codecInfo?.name,
        "type" to if (MimeTypes.isVideo(codecInfo?.mimeType)) "video" else "audio",
        "secure" to codecInfo?.secure,
        "tunneling" to codecInfo?.tunneling,
        "software" to codecInfo?.softwareOnly,
        "hardware" to codecInfo?.hardwareAccelerated,
        "quality" to linkedMapOf(
            "name" to format?.codecs,
            "bitrate" to format?.bitrate,
            "peak_bitrate" to format?.peakBitrate,
            "mimeType" to format?.containerMimeType,
        ),
    )
}
