/*
 * Gathers the ids and timestamp sent with each event: party and session ids with their new flags
 * from their managers, a fresh random event id, and a DAM id for some event types. The managers
 * are called in a fixed order on each request, party first and session second.
 */
package nl.telmelia.tag.sdk.internal.domain

import nl.telmelia.tag.sdk.internal.domain.id.DamIdManager
import nl.telmelia.tag.sdk.internal.domain.id.PartyIdManager
import nl.telmelia.tag.sdk.internal.domain.id.RandomIdGenerator
import nl.telmelia.tag.sdk.internal.domain.id.SessionIdManager
import nl.telmelia.tag.sdk.internal.domain.model.InferredContext
import nl.telmelia.tag.sdk.internal.utils.TimeProvider
import nl.telmelia.tag.sdk.model.EventType

internal class InferredContextProviderImpl(
    private val randomIdGenerator: RandomIdGenerator,
    private val timeProvider: TimeProvider,
    private val partyIdManager: PartyIdManager,
    private val sessionIdManager: SessionIdManager,
    private val damIdManager: DamIdManager?,
) : InferredContextProvider {
    override suspend fun provideInferredContext(eventType: EventType): InferredContext {
        val partyId = partyIdManager.getPartyId()
        // Passing isForEvent true marks every context request as session activity.
        val sessionId = sessionIdManager.getSessionId(isForEvent = true)
        // A fresh random id is made for each call, so eventId differs between events.
        val eventId = randomIdGenerator.generateId().value
        val damId =
            when (eventType) {
                // Only page views and stream starts ask for a DAM id; any other type, or a null
                // damIdManager, gives null.
                EventType.PAGE_VIEW, EventType.STREAM_START -> damIdManager?.getDamId()
                else -> null
            }

        // The timestamp is read here, after all ids are fetched.
        return InferredContext(
            eventId = eventId,
            damId = damId,
            partyId = partyId.tagId.value,
            isPartyIdNew = partyId.isNew,
            sessionId = sessionId.tagId.value,
            isSessionIdNew = sessionId.isNew,
            timestamp = timeProvider.currentTimeMillis,
        )
    }
}
