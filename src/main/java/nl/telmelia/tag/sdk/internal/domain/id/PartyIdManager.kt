/*
 * Returns the stored PartyId, generating and saving one when storage holds none, and flags whether
 * it is new. An ID counts as new while the current session ID equals the one recorded when it was
 * created, so it stays new for its whole creating session. A mutex serializes calls.
 */
package nl.telmelia.tag.sdk.internal.domain.id

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import nl.telmelia.tag.sdk.Logger
import nl.telmelia.tag.sdk.internal.domain.id.model.PartyId
import nl.telmelia.tag.sdk.internal.domain.id.model.ReusableId
import nl.telmelia.tag.sdk.internal.domain.id.model.TagId

/**
 * Obtains PartyId from the storage if there is one,
 * otherwise generates a new one and saves it to the storage.
 * */
internal class PartyIdManager(
    private val idRepository: IdRepository,
    private val randomIdGenerator: RandomIdGenerator,
    private val sessionIdManager: SessionIdManager,
    private val log: Logger,
) {
    private val mutex = Mutex()

    suspend fun getPartyId(): ReusableId = mutex.withLock {
        // The session ID is fetched first so a newly created party ID records it.
        val sessionId = sessionIdManager.getSessionId().tagId

        var partyId = idRepository.partyIdFlow().first()

        if (partyId == null) {
            partyId = generateAndSaveId(sessionId)
        }

        val isNew = partyId.sessionIdWhenCreated == sessionId
        return@withLock ReusableId(
            partyId.tagId,
            isNew,
        )
    }

    private suspend fun generateAndSaveId(sessionId: TagId): PartyId {
        val partyId = PartyId(
            tagId = randomIdGenerator.generateId(),
            sessionIdWhenCreated = sessionId
        )
        idRepository.savePartyId(partyId)
        log.i("New PartyId has been generated: $partyId")
        return partyId
    }
}
