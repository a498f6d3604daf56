// Stand-in for video player SDK internals (not the real SDK) named by the SDK-internal
// PlaybackErrorReporter: the sources of the playlist by id, and the error sink of each.
package com.bitmovin.player.core.playback

import com.bitmovin.player.api.deficiency.SourceErrorCode

internal fun interface SourceProvider {
    fun getSource(sourceId: String): SourceEntry?
}

internal fun interface SourceEntry {
    fun getErrorSink(): SourceErrorSink?
}

/** Takes the errors of one source: the code, the cause and a description. */
internal fun interface SourceErrorSink {
    fun report(code: SourceErrorCode, cause: Throwable?, message: String)
}
