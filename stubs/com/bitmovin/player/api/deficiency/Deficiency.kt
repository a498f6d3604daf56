// Stand-in for the video player SDK's error and warning codes (not the real SDK): the codes the
// player library and the SDK-internal Kotlin files name. The offline codes carry the values the
// library's own NPOOfflineErrorCode mirrors; the other values are plain numbers of the stand-in.
package com.bitmovin.player.api.deficiency

interface ErrorCode {
    val value: Int
}

/** An error as reported to callers: its code, a message and optional extra data. */
interface ErrorEvent {
    val code: ErrorCode
    val message: String?
    val data: Any?
}

enum class SourceErrorCode(override val value: Int) : ErrorCode {
    General(2001),
    Io(2002),
    ConnectionFailed(2003),
    ConnectionTimeout(2004),
    HttpStatusCode(2005),
    ClearTextConnection(2006),
    DrmGeneral(2101),
    DrmUnsupported(2102),
    DrmRequestFailed(2103),
    DrmKeyExpired(2104),
}

enum class PlayerErrorCode(override val value: Int) : ErrorCode {
    General(1001),
    DecodingFailed(1101),
    DecodingUnsupported(1102),
    DecodingExceedsCapabilities(1103),
    DecoderInitialization(1104),
    DecoderGeneral(1105),
    Timeout(1201),
}

enum class PlayerWarningCode(override val value: Int) : ErrorCode {
    General(1900),
}

enum class OfflineErrorCode(override val value: Int) : ErrorCode {
    General(3001),
    DownloadFailed(3002),
    InsufficientStorage(3003),
    FileAccessDenied(3005),
    FolderLocked(3006),
    DeadLock(3007),
    NoOptionsAvailable(3008),
    DrmGeneral(3301),
    DrmUnsupported(3304),
}
