/*
 * Hands out a session id that stays the same while it keeps being used. Each call runs under a
 * mutex and reads the stored id. If the id is missing or has been idle for more than 30 minutes,
 * it is replaced; otherwise its last-use time is refreshed and saved. The isNew flag is returned
 * as stored, then cleared in storage the first time an event call sees it.
 */
package nl.telmelia.tag.sdk.internal.domain.id

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import nl.telmelia.tag.sdk.Logger
import nl.telmelia.tag.sdk.internal.domain.id.model.ReusableId
import nl.telmelia.tag.sdk.internal.domain.id.model.SessionId
import nl.telmelia.tag.sdk.internal.utils.TimeProvider
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.minutes

internal class SessionIdManager(
    private val idRepository: IdRepository,
    private val randomIdGenerator: RandomIdGenerator,
    private val timeProvider: TimeProvider,
    private val log: Logger
) {
    /**
     * Serializes the read-check-save sequence, so concurrent callers cannot both generate a new id
     * or overwrite each other's saves.
     */
    private val mutex = Mutex()

    suspend fun getSessionId(isForEvent: Boolean = false): ReusableId = mutex.withLock {
        val savedId = getSavedId()
        val id = if (savedId == null || isExpired(savedId)) {
            generateAndSaveId()
        } else {
            savedId.copy(timeOfLastUse = timeProvider.currentTimeMillis)
                .also {
                    idRepository.saveSessionId(it)
                }
        }

        // Example: a freshly generated id has isNew true, and the first event call returns true
        // but stores false. Later event calls then get false.
        if (isForEvent && id.isNew) {
            // 'New' refers to whether an event uses the id for the first time
            idRepository.saveSessionId(
                id.copy(isNew = false)
            )
        }

        return@withLock id.toReusableId()
    }

    /**
     * Takes only the first value the repository flow emits; null means no id has been saved yet.
     */
    private suspend fun getSavedId(): SessionId? = idRepository.sessionIdFlow().first()

    private suspend fun generateAndSaveId(): SessionId {
        return SessionId(randomIdGenerator.generateId(), timeProvider.currentTimeMillis, true).also {
            idRepository.saveSessionId(it)

            log.i("New SessionId has been generated: $it")
        }
    }

    private fun isExpired(id: SessionId): Boolean {
        // Example: a last use 31 minutes ago is 1,860,000 ms, which is over 30 minutes, so the id
        // expires. Exactly 30 minutes is not expired because the comparison is strict.
        return timeProvider.timePassedSince(id.timeOfLastUse).milliseconds > INACTIVITY_BEFORE_EXPIRATION
    }

    private fun SessionId.toReusableId() = ReusableId(id, isNew)

    companion object {
        private val INACTIVITY_BEFORE_EXPIRATION: Duration = 30.minutes
    }
}
