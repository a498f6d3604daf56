/*
 * Names the numeric offline error codes; fromValue turns a raw code, such as DownloadError.code,
 * back into a constant.
 */
package nl.telmelia.player.library.domain.exception

enum class NPOOfflineErrorCode(val value: Int) {
    General(value = 3001),
    DownloadFailed(value = 3002),
    InsufficientStorage(value = 3003),

    FileAccessDenied(value = 3005),
    FolderLocked(value = 3006),
    DeadLock(value = 3007),
    NoOptionsAvailable(value = 3008),

    DrmGeneral(value = 3301),
    DrmUnsupported(value = 3304);

    companion object {
        @JvmStatic
        fun fromValue(code: Int?) = map[code]

        /**
         * Built on first use; a null or unlisted code such as 3004 yields null.
         */
        private val map by lazy { values().associateBy(NPOOfflineErrorCode::value) }
    }
}
