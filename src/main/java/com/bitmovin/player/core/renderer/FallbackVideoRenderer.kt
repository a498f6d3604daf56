/*
 * Video codec renderer that adds player-specific control on top of MediaCodecVideoRenderer. It can
 * tolerate color-only format changes when reusing a codec, extends the set-output-surface
 * workaround to configured devices, and reports decoder fallback, retry and each rendered frame
 * through InternalRendererReporting. It can also be switched off: the codecEnabled flag links
 * setCodecEnabled to shouldInitCodec, so a disabled renderer releases its codec and refuses to
 * create a new one until it is enabled again.
 */
package com.bitmovin.player.core.renderer

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import androidx.media3.common.Format
import androidx.media3.exoplayer.DecoderReuseEvaluation
import androidx.media3.exoplayer.mediacodec.MediaCodecAdapter
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo
import androidx.media3.exoplayer.mediacodec.MediaCodecRenderer
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import androidx.media3.exoplayer.video.MediaCodecVideoRenderer
import androidx.media3.exoplayer.video.VideoRendererEventListener
import com.bitmovin.player.api.DeviceDescription
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.base.internal.util.EnvironmentUtil
import com.bitmovin.player.core.event.EventEmitter2

@SuppressLint("VisibleForTests")
internal class FallbackVideoRenderer(
    private val eventEmitter: EventEmitter2,
    private val devicesThatRequireSurfaceWorkaround: List<DeviceDescription>,
    private val onInternalRendererReporting: InternalRendererReporting,
    private val colorInfoChangeTolerant: Boolean,
    context: Context,
    codecAdapterFactory: MediaCodecAdapter.Factory,
    mediaCodecSelector: MediaCodecSelector,
    allowedJoiningTimeMs: Long,
    enableDecoderFallback: Boolean,
    eventHandler: Handler,
    eventListener: VideoRendererEventListener,
    maxDroppedFramesToNotify: Int,
) : MediaCodecVideoRenderer(
    context,
    codecAdapterFactory,
    mediaCodecSelector,
    allowedJoiningTimeMs,
    enableDecoderFallback,
    eventHandler,
    eventListener,
    maxDroppedFramesToNotify,
) {
    /**
     * Starts true so the renderer behaves like its base until setCodecEnabled(false) is called;
     * shouldInitCodec reads it.
     */
    private var codecEnabled: Boolean = true

    override fun canReuseCodec(
        codecInfo: MediaCodecInfo,
        oldFormat: Format,
        newFormat: Format,
    ): DecoderReuseEvaluation {
        val defaultReuseEvaluation = super.canReuseCodec(codecInfo, oldFormat, newFormat)

        // The color check runs before the Info test. A tolerated color-only change therefore
        // becomes a reuse and produces a warning but no Info event.
        val colorInfoWarningCheckedReuseEvaluation = CodecReuseEvaluator.reuseWithColorWarning(
            defaultReuseEvaluation,
            codecInfo.name,
            colorInfoChangeTolerant,
            eventEmitter,
        )

        if (colorInfoWarningCheckedReuseEvaluation.result == DecoderReuseEvaluation.REUSE_RESULT_NO) {
            eventEmitter.emit(PlayerEvent.Info("Unable to reuse codec $codecInfo for reasons: ${colorInfoWarningCheckedReuseEvaluation.discardReasons}"))
        }

        return colorInfoWarningCheckedReuseEvaluation
    }

    /**
     * Returns true when the base class asks for the workaround or when the running device matches
     * any configured entry; with an empty list, only the base decision counts. The configured
     * check ignores name, so a matching device gets the workaround for every codec.
     */
    public override fun codecNeedsSetOutputSurfaceWorkaround(name: String): Boolean {
        if (super.codecNeedsSetOutputSurfaceWorkaround(name)) {
            return true
        }

        return devicesThatRequireSurfaceWorkaround.any { device ->
            when (device) {
                is DeviceDescription.ModelName -> EnvironmentUtil.getModelName() == device.name
                is DeviceDescription.DeviceName -> EnvironmentUtil.getDeviceName() == device.name
                // no else branch here, so that the when check stays exhaustive.
            }
        }
    }

    /**
     * As in the audio renderer, nothing is reported when there is no fallback codec.
     */
    override fun onFallbackOnCodecErrorBitmovin(
        failedCodecInfo: MediaCodecInfo,
        failedException: MediaCodecRenderer.DecoderInitializationException,
        fallbackCodecInfo: MediaCodecInfo?,
    ) {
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
        onInternalRendererReporting.report(trackType, RendererEvent.DecoderInitRetry(codecInfo))
    }

    public override fun renderOutputBuffer(codec: MediaCodecAdapter, index: Int, presentationTimeUs: Long) {
        super.renderOutputBuffer(codec, index, presentationTimeUs)
        // The event is reported after super has rendered, so one FrameRendered follows each buffer
        // rendered on this path.
        onInternalRendererReporting.report(trackType, RendererEvent.FrameRendered)
    }

    public override fun renderOutputBufferV21(
        codec: MediaCodecAdapter,
        index: Int,
        presentationTimeUs: Long,
        releaseTimeNs: Long,
    ) {
        super.renderOutputBufferV21(codec, index, presentationTimeUs, releaseTimeNs)
        // The timed release path reports as well, so frames are counted whichever of the two
        // render methods is used.
        onInternalRendererReporting.report(trackType, RendererEvent.FrameRendered)
    }

    override fun shouldInitCodec(codecInfo: MediaCodecInfo): Boolean {
        // A disabled renderer refuses any codec initialisation, even when the base class would
        // allow it.
        return this.codecEnabled && super.shouldInitCodec(codecInfo)
    }

    /**
     * Enables or disables the renderer for video playback. Calling
     * this method with `false` will prevent the renderer from using
     * the codec, releasing it if already in use.
     * Calling it with `true` will allow the codec to be used again.
     *
     * @param enabled `true` to enable the renderer for video playback,
     * `false` to disable and prevent the use of the codec.
     */
    fun setCodecEnabled(enabled: Boolean) {
        // Repeated calls with the same value do nothing, so disabling twice does not release the
        // codec twice.
        if (enabled == this.codecEnabled) {
            return
        }

        this.codecEnabled = enabled;
        if (!enabled) {
            // shouldInitCodec only blocks new codecs, so a codec already in use has to be released
            // here; the capabilities change is then signalled. Enabling only flips the flag and
            // does not create a codec itself.
            this.releaseCodec();
            this.onRendererCapabilitiesChanged();
        }
    }

}
