// Stand-in for video player SDK internals (not the real SDK) named by the SDK-internal playback
// files: where player errors are reported, and how a wrapped exception is unwrapped.
package com.bitmovin.player.core.deficiency

import com.bitmovin.player.api.deficiency.PlayerErrorCode

/** Takes player errors: the code, the error or its details, and a description. */
internal fun interface DeficiencyService {
    fun report(code: PlayerErrorCode, data: Any?, message: String)
}

internal object ExceptionUnwrapper {
    /** The innermost cause of [throwable] (the throwable itself when it has none). */
    fun unwrap(throwable: Throwable): Throwable {
        var current = throwable
        while (true) {
            val cause = current.cause ?: return current
            if (cause === current) return current
            current = cause
        }
    }
}
