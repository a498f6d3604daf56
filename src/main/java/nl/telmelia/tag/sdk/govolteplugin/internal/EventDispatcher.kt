/*
 * Sends one TagEvent to the Govolte API: the mapper builds the body, user agent and party ID go as
 * separate arguments, and a failed response is thrown.
 */
package nl.telmelia.tag.sdk.govolteplugin.internal

import nl.telmelia.tag.sdk.govolteplugin.internal.network.GovolteApi
import nl.telmelia.tag.sdk.model.TagEvent

internal class EventDispatcher(
    private val api: GovolteApi,
    private val eventMapper: EventMapper
) {
    suspend fun dispatch(event: TagEvent) {
        val response = api.submit(
            userAgent = event.platformContext.userAgent,
            partyId = event.inferredContext.partyId,
            event = eventMapper.toGovolteEvent(event)
        )

        // Retrofit's isSuccessful covers 200 to 299, so for example a 500 reaches the throw.
        if (!response.isSuccessful && response.code() !=
            204) {
            throw GovolteServiceException(response)
        }
    }
}
