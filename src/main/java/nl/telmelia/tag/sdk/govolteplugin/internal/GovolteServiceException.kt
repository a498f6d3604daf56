/*
 * Wraps a failed Retrofit response as an NpoTagException naming its status code and message.
 */
package nl.telmelia.tag.sdk.govolteplugin.internal

import nl.telmelia.tag.sdk.NpoTagException

import retrofit2.Response

class GovolteServiceException(
    response: Response<*>
) : NpoTagException("Govolte service returned ${response.code()} ${response.message()}")
