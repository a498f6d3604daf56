package com.bitmovin.player.core.renderer

import androidx.media3.common.Metadata
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo
import androidx.media3.exoplayer.mediacodec.MediaCodecRenderer
import androidx.media3.exoplayer.source.MediaSource

/**
 * Represents the different kinds of events sent by any renderer.
 */
internal sealed interface RendererEvent {

    /**
     * Occurs when the initialization of the preferred codec, given by [mediaCodecInfo],
     * is retried.
     *
     * @property mediaCodecInfo Information of the codec that is retried.
     */
    data class DecoderInitRetry(
        val mediaCodecInfo: MediaCodecInfo,
    ) : RendererEvent

    /**
     * Occurs when a decoder initialization for a given [failedMediaCodecInfo] failed.
     * As a fallback, a new codec is selected specified by [fallbackMediaCodecInfo].
     *
     * @property failedMediaCodecInfo
     * Information of the codec that failed to be initialized.
     * @property failedException
     * Decoder initialization exception that was thrown when initializing the [failedMediaCodecInfo].
     * @property fallbackMediaCodecInfo
     * Information of the fallback codec to be initialized instead of [failedMediaCodecInfo].
     */
    data class DecoderInitFallback(
        val failedMediaCodecInfo: MediaCodecInfo,
        val failedException: MediaCodecRenderer.DecoderInitializationException,
        val fallbackMediaCodecInfo: MediaCodecInfo,
    ) : RendererEvent

    /**
     * Occurs when a frame of a new sample is rendered
     */
    data object FrameRendered : RendererEvent

    /**
     * Occurs when a new [metadata] is decoded for the given [mediaPeriodId]
     * and renderer with [rendererIndex].
     */
    data class MetadataDecoded(
        val metadata: Metadata,
        val mediaPeriodId: MediaSource.MediaPeriodId,
        val rendererIndex: Int,
    ) : RendererEvent
}
