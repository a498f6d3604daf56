/*
 * Audio codec renderer that turns the base renderer's decoder fallback and retry hooks into
 * RendererEvents. It sends them through InternalRendererReporting, tagged with this renderer's
 * track type. Otherwise it behaves as the MediaCodecAudioRenderer it extends, which receives the
 * same arguments.
 */
package com.bitmovin.player.core.renderer

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.exoplayer.audio.MediaCodecAudioRenderer
import androidx.media3.exoplayer.mediacodec.MediaCodecAdapter
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo
import androidx.media3.exoplayer.mediacodec.MediaCodecRenderer
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector

@SuppressLint("VisibleForTests")
internal class FallbackAudioRenderer(
    context: Context,
    codecAdapterFactory: MediaCodecAdapter.Factory,
    mediaCodecSelector: MediaCodecSelector,
    enableDecoderFallback: Boolean,
    eventHandler: Handler?,
    eventListener: AudioRendererEventListener?,
    audioSink: AudioSink,
    private val onInternalRendererReporting: InternalRendererReporting,
) : MediaCodecAudioRenderer(
    context,
    codecAdapterFactory,
    mediaCodecSelector,
    enableDecoderFallback,
    eventHandler,
    eventListener,
    audioSink,
) {

    override fun onFallbackOnCodecErrorBitmovin(
        failedCodecInfo: MediaCodecInfo,
        failedException: MediaCodecRenderer.DecoderInitializationException,
        fallbackCodecInfo: MediaCodecInfo?,
    ) {
        // An event is reported only when a fallback codec was chosen. With null, nothing is sent,
        // because DecoderInitFallback requires a non-null fallback codec.
        fallbackCodecInfo ?: return
        onInternalRendererReporting.report(
            trackType,
            RendererEvent.DecoderInitFallback(
                failedCodecInfo,
                failedException,
                fallbackCodecInfo,
            )
        )
    }

    override fun onRetryPreferredCodecBitmovin(codecInfo: MediaCodecInfo) {
        // Reports the codec whose initialisation is being retried.
        onInternalRendererReporting.report(trackType, RendererEvent.DecoderInitRetry(codecInfo))
    }
}
