/*
 * Describes a tracked stream; length, AV type and live flag may be unknown (null).
 */
package nl.telmelia.player.library.domain.analytics.model

import nl.telmelia.player.library.domain.common.enums.AVType

data class StreamConfiguration(
    val streamId: String,
    val streamLengthInSeconds: Double?,
    val avType: AVType?,
    val isLiveStream: Boolean?,
) {
    companion object {
        const val FALLBACK_DURATION_DEFAULT = 0.0
        const val FIXED_DURATION_LIVE_STREAMS = -1.0

        /**
         * Stands in for a missing length: fallBackDuration(true) gives -1.0 and
         * fallBackDuration(false) gives 0.0.
         */
        fun fallBackDuration(isLiveStream: Boolean): Double =
            if (isLiveStream) FIXED_DURATION_LIVE_STREAMS else FALLBACK_DURATION_DEFAULT
    }
}
