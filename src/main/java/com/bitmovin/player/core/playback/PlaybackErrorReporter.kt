/*
 * Listens to the ExoPlayer wrapper for playback errors and routes each one by exception type.
 * Source errors and renderer crypto errors go to the error sink of the source whose period failed,
 * and are dropped when that source cannot be found. Other renderer errors and unexpected errors go
 * to the deficiency service; decoder errors are sent with a details map and a short context
 * string. The listener is registered at construction and removed by dispose, after which the
 * disposed flag makes it ignore further errors.
 */
package com.bitmovin.player.core.playback

import android.media.MediaCodec
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlaybackException
import androidx.media3.exoplayer.mediacodec.MediaCodecDecoderException
import androidx.media3.exoplayer.mediacodec.MediaCodecRenderer
import com.bitmovin.player.api.deficiency.SourceErrorCode
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.core.deficiency.DeficiencyService
import com.bitmovin.player.core.deficiency.ExceptionUnwrapper
import com.bitmovin.player.core.exoplayer.ExoPlayerWrapper

/**
 * Reports ExoPlayer playback errors to the deficiency service or, for errors that belong to a
 * source, to the error sink of that source.
 */
internal class PlaybackErrorReporter(
    private val deficiencyService: DeficiencyService,
    private val exoPlayer: ExoPlayerWrapper,
    private val sourceProvider: SourceProvider,
) : Disposable {

    private val listener = PlayerErrorListener()
    /**
     * Set by dispose and checked by the listener, so an error delivered after disposal is not
     * reported.
     */
    private var disposed = false

    init {
        exoPlayer.addListener(listener)
    }

    override fun dispose() {
        disposed = true
        exoPlayer.removeListener(listener)
    }

    private fun handleRendererError(exoPlaybackException: ExoPlaybackException) {
        // The crypto check tests the unwrapped cause, while the decoder checks test the renderer
        // exception as ExoPlaybackException holds it.
        val rendererException = ExceptionUnwrapper.unwrap(exoPlaybackException.rendererException)
        val currentException = exoPlaybackException.rendererException
        // Order matters here: a crypto cause wins over the decoder checks. Anything else is
        // reported with the unwrapped exception and its message.
        when {
            rendererException is MediaCodec.CryptoException ->
                reportCryptoError(exoPlaybackException, rendererException)
            currentException is MediaCodecRenderer.DecoderInitializationException ->
                reportDecoderInitError(exoPlaybackException, currentException)
            currentException is MediaCodecDecoderException ->
                reportDecoderError(exoPlaybackException, currentException)
            else ->
                deficiencyService.report(
                    PlaybackErrorMapper.toPlayerErrorCode(exoPlaybackException),
                    rendererException,
                    rendererException.message.orEmpty(),
                )
        }
    }

    private fun handleSourceError(exoPlaybackException: ExoPlaybackException) {
        val sourceId = PlaybackErrorMapper.getSourceId(exoPlaybackException, exoPlayer.currentTimeline)
        val sourceEntry = sourceId?.let { sourceProvider.getSource(it) }
        // The error is dropped when there is no source id, no registered source or no error sink.
        val errorSink = sourceEntry?.getErrorSink() ?: return

        // The message comes from the unwrapped cause, while the exception that is reported is the
        // sourceException.
        val cause = ExceptionUnwrapper.unwrap(exoPlaybackException)
        errorSink.report(
            PlaybackErrorMapper.toSourceErrorCode(exoPlaybackException),
            exoPlaybackException.sourceException,
            cause.message.orEmpty(),
        )
    }

    private fun handleUnexpectedError(exoPlaybackException: ExoPlaybackException) {
        deficiencyService.report(
            PlaybackErrorMapper.toPlayerErrorCode(exoPlaybackException),
            exoPlaybackException.unexpectedException,
            ExceptionUnwrapper.unwrap(exoPlaybackException.unexpectedException).message.orEmpty(),
        )
    }

    private fun reportDecoderInitError(
        exoPlaybackException: ExoPlaybackException,
        decoderInitializationException: MediaCodecRenderer.DecoderInitializationException,
    ) {
        val details = PlaybackErrorMapper.getDecoderDetails(
            decoderInitializationException,
            decoderInitializationException.codecInfo,
            exoPlaybackException.rendererFormat,
        )

        // Each chain entry, starting with the given exception, adds its name and its software-only
        // and hardware-accelerated flags under fallback_decoders.
        val fallbackChain = PlaybackErrorMapper.getDecoderFallbackChain(decoderInitializationException)
        details["fallback_decoders"] = fallbackChain.map { fallbackException ->
            linkedMapOf<String, Any?>(
                "name" to fallbackException.codecInfo?.name,
                "software" to fallbackException.codecInfo?.softwareOnly,
                "hardware" to fallbackException.codecInfo?.hardwareAccelerated,
            )
        }

        // For example, a chain of two entries gives "video decoder X, attempted to use 2 fallback
        // decoders".
        val context = buildString {
            append("${details["type"]} decoder ${details["codec_name"]}")
            if (fallbackChain.isNotEmpty()) {
                append(", attempted to use ${fallbackChain.size} fallback decoders")
            }
        }
        deficiencyService.report(PlaybackErrorMapper.toPlayerErrorCode(exoPlaybackException), details, context)
    }

    private fun reportDecoderError(
        exoPlaybackException: ExoPlaybackException,
        decoderException: MediaCodecDecoderException,
    ) {
        val details = PlaybackErrorMapper.getDecoderDetails(
            decoderException,
            decoderException.codecInfo,
            exoPlaybackException.rendererFormat,
        )
        // With no codecInfo this reads "audio decoder null", because both the type and the name
        // fall back.
        val context = "${details["type"]} decoder ${details["codec_name"]}"
        deficiencyService.report(PlaybackErrorMapper.toPlayerErrorCode(exoPlaybackException), details, context)
    }

    private fun reportCryptoError(
        exoPlaybackException: ExoPlaybackException,
        cryptoException: MediaCodec.CryptoException,
    ) {
        val sourceId = PlaybackErrorMapper.getSourceId(exoPlaybackException, exoPlayer.currentTimeline)
        val sourceEntry = sourceId?.let { sourceProvider.getSource(it) }
        // Like source errors, a crypto error is dropped when no source or error sink can be found.
        val errorSink = sourceEntry?.getErrorSink() ?: return

        // Only an expired key maps to DrmKeyExpired; every other crypto error code becomes
        // DrmGeneral.
        val code = if (cryptoException.errorCode == MediaCodec.CryptoException.ERROR_KEY_EXPIRED) {
            SourceErrorCode.DrmKeyExpired
        } else {
            SourceErrorCode.DrmGeneral
        }

        errorSink.report(code, cryptoException, cryptoException.message.orEmpty())
    }

    private inner class PlayerErrorListener : Player.Listener {
        override fun onPlayerError(error: PlaybackException) {
            if (disposed) {
                return
            }

            // Errors that are not ExoPlaybackException are ignored, and so is any type other than
            // the three handled below.
            val exoPlaybackException = error as? ExoPlaybackException ?: return
            when (exoPlaybackException.type) {
                ExoPlaybackException.TYPE_SOURCE -> handleSourceError(exoPlaybackException)
                ExoPlaybackException.TYPE_RENDERER -> handleRendererError(exoPlaybackException)
                ExoPlaybackException.TYPE_UNEXPECTED -> handleUnexpectedError(exoPlaybackException)
            }
        }
    }
}
