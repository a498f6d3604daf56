/*
 * Defines a closed set of exceptions for offline download failures, so callers can handle each
 * case with an exhaustive when.
 */
package nl.telmelia.player.library.domain.exception

/**
 * Message and cause are overriding properties, not arguments to Exception, so the values given
 * here are what message and cause return.
 */
sealed class NPOOfflineContentException(override val message: String? = null, override val cause: Throwable? = null) :
    Exception() {

    class OfflineNotAllowed(reason: String) : NPOOfflineContentException("Not allowed to download content because: $reason")
    object CannotCreateFile : NPOOfflineContentException("Failed to create download directory")
    class IOException(message: String, cause: Throwable?) : NPOOfflineContentException(message, cause)
    class DRMLicenseException(message: String, cause: Throwable?) : NPOOfflineContentException(message, cause)
    class DownloadError(message: String? = null, cause: Throwable? = null, @Deprecated("The direct integer code is deprecated", ReplaceWith("errorCode", "nl.telmelia.player.library.domain.exception.NPOOfflineErrorCode")) val code: Int? = null, val data: Any? = null, val errorCode: NPOOfflineErrorCode? = null) : NPOOfflineContentException(message, cause)
}
