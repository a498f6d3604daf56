/*
 * Storage contract for session, party and DAM identifiers plus a DAM submit time. Each value is
 * read as a nullable Flow and written by a suspend save.
 */
package nl.telmelia.tag.sdk.internal.domain.id

import kotlinx.coroutines.flow.Flow
import nl.telmelia.tag.sdk.internal.domain.id.model.DamId
import nl.telmelia.tag.sdk.internal.domain.id.model.PartyId
import nl.telmelia.tag.sdk.internal.domain.id.model.SessionId

internal interface IdRepository {
    fun sessionIdFlow(): Flow<SessionId?>
    fun partyIdFlow(): Flow<PartyId?>
    fun damIdFlow(): Flow<DamId?>
    fun damIdSubmitTimeFlow(): Flow<Long?>

    suspend fun saveSessionId(sessionId: SessionId)
    suspend fun savePartyId(partyId: PartyId)
    suspend fun saveDamId(damId: DamId)
    suspend fun saveDamIdSubmitTime(submitTime: Long)
}
