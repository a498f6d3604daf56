/*
 * Decides whether a video codec may be kept across a format change that differs only in color
 * information, and emits a warning whenever it overrides the library's verdict.
 */
package com.bitmovin.player.core.renderer

import androidx.media3.exoplayer.DecoderReuseEvaluation
import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.core.event.EventEmitter2

internal object CodecReuseEvaluator {

    fun reuseWithColorWarning(
        decoderReuseEvaluation: DecoderReuseEvaluation,
        codecName: String,
        colorInfoChangeTolerant: Boolean,
        eventEmitter: EventEmitter2,
    ): DecoderReuseEvaluation {
        var colorInfoWarningCheckedReuseEvaluation = decoderReuseEvaluation
        // The equality test means color info must be the only discard reason. If it is combined
        // with any other reason, the value differs and the evaluation is returned unchanged; it is
        // also unchanged when tolerance is off.
        if (colorInfoWarningCheckedReuseEvaluation.discardReasons == DecoderReuseEvaluation.DISCARD_REASON_VIDEO_COLOR_INFO_CHANGED && colorInfoChangeTolerant) {
            eventEmitter.emit(PlayerEvent.Warning(PlayerWarningCode.General, "Reusing codec $codecName despite color info change."))
            // The evaluation is rebuilt with the same decoder and formats, but with a
            // reuse-without-reconfiguration result and zero discard reasons, so callers see a
            // plain reuse.
            colorInfoWarningCheckedReuseEvaluation = DecoderReuseEvaluation(
                colorInfoWarningCheckedReuseEvaluation.decoderName,
                colorInfoWarningCheckedReuseEvaluation.oldFormat,
                colorInfoWarningCheckedReuseEvaluation.newFormat,
                DecoderReuseEvaluation.REUSE_RESULT_YES_WITHOUT_RECONFIGURATION,
                0,
            )
        }
        return colorInfoWarningCheckedReuseEvaluation
    }
}
