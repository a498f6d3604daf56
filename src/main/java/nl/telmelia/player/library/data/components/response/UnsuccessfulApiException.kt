/*
 * Failure for a non-success HTTP status, exposing the code; e.g. 404 gives "unsuccessful response
 * code 404".
 */
package nl.telmelia.player.library.data.components.response

class UnsuccessfulApiException(
    val code: Int,
    message: String = "unsuccessful response code $code",
    cause: Throwable? = null,
) : ApiException(message, cause)
