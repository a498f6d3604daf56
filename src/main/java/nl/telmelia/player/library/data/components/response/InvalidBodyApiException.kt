/*
 * Failure for unusable response bodies; the message is always prefixed, e.g. "invalid response
 * body: empty response body".
 */
package nl.telmelia.player.library.data.components.response

class InvalidBodyApiException(message: String? = null, cause: Throwable? = null) :
    ApiException("invalid response body" + (if (message == null) "" else ": $message"), cause)
