/*
 * Converts a failed Retrofit streamLink response into a failed TResult that carries an
 * NPOPlayerException. It reads the error body once and first tries it as a status object, whose
 * status field picks the exception type. If that does not parse, it falls back to a message object
 * combined with the HTTP code. Any throwable during this process becomes
 * StreamLinkErrorParsingException.
 */
package nl.telmelia.player.library.data.streamLink.mapper

import com.squareup.moshi.Moshi

import nl.telmelia.player.library.data.streamLink.model.StreamLinkErrorMessageResponse
import nl.telmelia.player.library.data.streamLink.model.StreamLinkErrorStatusResponse
import nl.telmelia.player.library.domain.exception.NPOPlayerException
import nl.telmelia.player.library.domain.extensions.TResult
import nl.telmelia.player.library.domain.streamLink.model.StreamLinkResponse

import retrofit2.Response

/**
 * Map the streamLink reponse errorBody to a [StreamLinkException], if the response has an errorBody
 */
internal class StreamLinkErrorResponseMapper(moshi: Moshi) {

    /**
     * Adapter for error bodies of the message shape, which are used when the status shape does not
     * parse.
     */
    private val adapterMessage = moshi.adapter<StreamLinkErrorMessageResponse>(
        StreamLinkErrorMessageResponse::class.java
    )

    /**
     * Adapter for error bodies that carry their own status code and body text.
     */
    private val adapterStatus = moshi.adapter<StreamLinkErrorStatusResponse>(
        StreamLinkErrorStatusResponse::class.java
    )

    /**
     * @param [response] Retrofit response with an errorBody, which we map to a StreamLinkException
     * @return null when the response is success, [StreamLinkException] when mapping is successful,
     * and [StreamLinkErrorParsingException] when mapping fails
     */
    fun <T> mapErrorBody(response: Response<T>): TResult<StreamLinkResponse>? = if (response.isSuccessful) {
        // Callers treat null as meaning that there is no error to report and continue with the
        // normal body.
        null
    } else {
        TResult.failure(getPlayerException(response))
    }

    /**
     * Example: a body of the status shape with status 451 gives IPRestrictionException(451, body).
     * A body that only parses as a message, on an HTTP 404, gives ContentNotFoundException(404,
     * message).
     */
    private fun <T> getPlayerException(response: Response<T>): NPOPlayerException = try {
        with(response) {
            // The body is read into a string once, and both parse attempts reuse that string. A
            // missing error body leaves it null.
            val jsonResponse = errorBody()?.string()

            val streamLinkException = jsonResponse?.let {
                // When the status shape parses, its own status wins over the HTTP code of the
                // response.
                val errorStatusResponse = getStatus(jsonResponse)

                if (errorStatusResponse != null) {
                    getStreamLinkException(
                        errorCode = errorStatusResponse.status,
                        message = errorStatusResponse.body
                    )
                } else {
                    // If the message shape also fails to parse, this yields a GeneralException or
                    // a specific type with a null message.
                    val message = getMessage(jsonResponse)
                    getStreamLinkException(code(), message)
                }
            }

            // This branch is reached only when there was no error body at all.
            streamLinkException ?: NPOPlayerException.StreamLinkErrorParsingException(null)
        }
    } catch (e: Throwable) {
        // Throwable is caught here, so errors as well as exceptions end up as a parsing exception
        // carrying their cause.
        NPOPlayerException.StreamLinkErrorParsingException(e)
    }

    /**
     * Maps known codes to specific exception types. Any other code, such as 500, becomes
     * GeneralException with the same code and message.
     */
    private fun getStreamLinkException(
        errorCode: Int,
        message: String?
    ): NPOPlayerException.StreamLinkException = when (errorCode) {
        451 -> {
            NPOPlayerException.StreamLinkException.IPRestrictionException(errorCode, message)
        }

        450 -> {
            NPOPlayerException.StreamLinkException.AgeRestrictionException(errorCode, message)
        }

        412 -> {
            NPOPlayerException.StreamLinkException.WillComeAvailableSoonException(errorCode, message)
        }

        410 -> {
            NPOPlayerException.StreamLinkException.NoLongerAvailableException(errorCode, message)
        }

        404 -> {
            NPOPlayerException.StreamLinkException.ContentNotFoundException(errorCode, message)
        }

        402 -> {
            NPOPlayerException.StreamLinkException.PlusAccountNeededException(errorCode, message)
        }

        415 -> {
            NPOPlayerException.StreamLinkException.NotAvailableInThisPlayerException(
                errorCode, message
            )
        }

        else -> {
            NPOPlayerException.StreamLinkException.GeneralException(errorCode, message)
        }
    }

    /**
     * A parse failure gives null instead of throwing.
     */
    private fun getMessage(json: String) = try {
        adapterMessage.fromJson(json)?.message
    } catch (e: Exception) {
        null
    }

    /**
     * Returns null when the JSON does not fit the status shape, which sends the caller to the
     * message fallback.
     */
    private fun getStatus(json: String) = try {
        adapterStatus.fromJson(json)
    } catch (e: Exception) {
        null
    }
}
