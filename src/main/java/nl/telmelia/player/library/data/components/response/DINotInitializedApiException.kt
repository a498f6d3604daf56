/*
 * Failure for use of an object before library initialization; the default message names the given
 * class.
 */
package nl.telmelia.player.library.data.components.response

class DINotInitializedApiException(
    className: String,
    message: String = "The $className object was not initialized properly. Check if you have called NPOPlayerLibrary.initialize(..) before using the player.",
    cause: Throwable? = null,
) : ApiException(message, cause)
