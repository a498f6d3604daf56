/*
 * Extends the default renderer factory so the player gets codec renderers that report decoder
 * fallback, retry, frame and metadata events through one InternalRendererReporting callback. Audio
 * and video building stays with the base class, but each of those overrides swaps in the
 * constructor's own decoder-fallback flag. The create overrides return FallbackAudioRenderer and
 * FallbackVideoRenderer in place of the plain codec renderers. Metadata and text renderers are
 * built here without calling the base class, so each of those methods adds exactly one renderer to
 * the output list. The event emitter, the surface-workaround device list and the color tolerance
 * flag reach only the video renderer.
 */
package com.bitmovin.player.core.renderer

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.media3.common.C
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.Renderer
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.exoplayer.audio.MediaCodecAudioRenderer
import androidx.media3.exoplayer.mediacodec.MediaCodecAdapter
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import androidx.media3.exoplayer.metadata.MetadataDecoderFactory
import androidx.media3.exoplayer.metadata.MetadataOutput
import androidx.media3.exoplayer.text.SubtitleDecoderFactory
import androidx.media3.exoplayer.text.TextOutput
import androidx.media3.exoplayer.text.TextRenderer
import androidx.media3.exoplayer.video.VideoRendererEventListener
import com.bitmovin.player.api.DeviceDescription
import com.bitmovin.player.core.event.EventEmitter2
import com.bitmovin.player.core.metadata.MetadataRenderer

/**
 * Creates the custom Bitmovin renderers for the ExoPlayer
 */
@Suppress("DEPRECATION")
internal class BitmovinRenderersFactory(
    context: Context,
    private val eventEmitter: EventEmitter2,
    private val subtitleDecoderFactory: SubtitleDecoderFactory,
    private val onInternalRendererReporting: InternalRendererReporting,
    private val devicesThatRequireSurfaceWorkaround: List<DeviceDescription>,
    private val videoDecoderFallback: Boolean,
    private val audioDecoderFallback: Boolean,
    private val colorInfoChangeTolerant: Boolean,
): DefaultRenderersFactory(context) {

    /**
     * Adds a single MetadataRenderer. Its decode callback forwards each metadata item, its media
     * period and this renderer's list position to the reporting callback as a METADATA-track
     * event.
     */
    override fun buildMetadataRenderers(
        context: Context,
        output: MetadataOutput,
        outputLooper: Looper,
        extensionRendererMode: Int,
        out: java.util.ArrayList<Renderer>,
    ) {
        // This is read before the add, so it equals the index the new renderer takes in out; with
        // three renderers already present, it is 3. The lambda captures this value, so listeners
        // can tell which renderer decoded the metadata.
        val renderedIndex = out.size
        out.add(MetadataRenderer(
            output,
            outputLooper,
            MetadataDecoderFactory.DEFAULT,
            false)
            { metadata, mediaPeriodId ->
                onInternalRendererReporting.report(C.TRACK_TYPE_METADATA, RendererEvent.MetadataDecoded(metadata, mediaPeriodId, renderedIndex))
        })
    }

    /**
     * Replaces the default text renderer list with one TextRenderer that decodes through the
     * injected subtitleDecoderFactory.
     */
    override fun buildTextRenderers(
        context: Context,
        output: TextOutput,
        outputLooper: Looper,
        extensionRendererMode: Int,
        out: java.util.ArrayList<Renderer>,
    ) {
        out.add(
            TextRenderer(
            output,
            outputLooper,
            subtitleDecoderFactory,
        ))
    }

    /**
     * Hands the reporting callback to a FallbackAudioRenderer and passes the caller's
     * enableDecoderFallback on unchanged.
     */
    override fun createMediaCodecAudioRenderer(
        context: Context,
        codecAdapterFactory: MediaCodecAdapter.Factory,
        mediaCodecSelector: MediaCodecSelector,
        enableDecoderFallback: Boolean,
        eventHandler: Handler?,
        eventListener: AudioRendererEventListener?,
        audioSink: AudioSink,
    ): MediaCodecAudioRenderer {
        return FallbackAudioRenderer(
            context,
            codecAdapterFactory,
            mediaCodecSelector,
            enableDecoderFallback,
            eventHandler,
            eventListener,
            audioSink,
            onInternalRendererReporting,
        )
    }

    /**
     * This method is public with a narrowed FallbackVideoRenderer return type. Code holding this
     * factory can build a video renderer and use its extra members, such as setCodecEnabled,
     * without a cast.
     */
    public override fun createMediaCodecVideoRenderer(
        context: Context,
        codecAdapterFactory: MediaCodecAdapter.Factory,
        mediaCodecSelector: MediaCodecSelector,
        allowedJoiningTimeMs: Long,
        enableDecoderFallback: Boolean,
        eventHandler: Handler,
        eventListener: VideoRendererEventListener,
        maxDroppedFramesToNotify: Int,
    ): FallbackVideoRenderer {
        return FallbackVideoRenderer(
            eventEmitter,
            devicesThatRequireSurfaceWorkaround,
            onInternalRendererReporting,
            colorInfoChangeTolerant,
            context,
            codecAdapterFactory,
            mediaCodecSelector,
            allowedJoiningTimeMs,
            enableDecoderFallback,
            eventHandler,
            eventListener,
            maxDroppedFramesToNotify,
        )
    }

    /**
     * The caller's enableDecoderFallback is ignored and the constructor's audioDecoderFallback is
     * passed to the base class instead, so audio decoder fallback is fixed when the factory is
     * created.
     */
    @Suppress("DEPRECATION")
    override fun buildAudioRenderers(
        context: Context,
        extensionRendererMode: Int,
        mediaCodecSelector: MediaCodecSelector,
        enableDecoderFallback: Boolean,
        audioSink: AudioSink,
        eventHandler: Handler,
        eventListener: AudioRendererEventListener,
        out: ArrayList<Renderer>,
    ) {
        super.buildAudioRenderers(
            context,
            extensionRendererMode,
            mediaCodecSelector,
            audioDecoderFallback,
            audioSink,
            eventHandler,
            eventListener,
            out
        )
    }

    /**
     * This applies the same substitution as for audio: videoDecoderFallback from the constructor
     * replaces the enableDecoderFallback argument.
     */
    @Suppress("DEPRECATION")
    override fun buildVideoRenderers(
        context: Context,
        extensionRendererMode: Int,
        mediaCodecSelector: MediaCodecSelector,
        enableDecoderFallback: Boolean,
        eventHandler: Handler,
        eventListener: VideoRendererEventListener,
        allowedJoiningTimeMs: Long,
        out: ArrayList<Renderer>,
    ) {
        super.buildVideoRenderers(
            context,
            extensionRendererMode,
            mediaCodecSelector,
            videoDecoderFallback,
            eventHandler,
            eventListener,
            allowedJoiningTimeMs,
            out
        )
    }
}
