/*
 * Returns the stored DamId value. It generates and saves a replacement when nothing is stored or
 * when the stored ID is older than 30 days. Creation time is stamped from TimeProvider when the ID
 * is generated. A mutex makes each call's read, expiry check and save finish before the next call
 * starts.
 */
package nl.telmelia.tag.sdk.internal.domain.id

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import nl.telmelia.tag.sdk.Logger
import nl.telmelia.tag.sdk.internal.domain.id.model.DamId
import nl.telmelia.tag.sdk.internal.utils.TimeProvider
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Obtains DamId from the storage if it is still valid,
 * otherwise generates a new one and saves it to the storage.
 * */
internal class DamIdManager(
    private val idRepository: IdRepository,
    private val damIdGenerator: DamIdGenerator,
    private val timeProvider: TimeProvider,
    private val log: Logger,
) {
    private val mutex = Mutex()

    suspend fun getDamId(): String = mutex.withLock {
        // A freshly generated ID also goes through isExpired below, but with an age near zero it
        // passes.
        var damId = getSavedId() ?: generateAndSaveId()

        if (isExpired(damId)) {
            damId = generateAndSaveId()
        }

        return@withLock damId.value
    }

    private suspend fun getSavedId(): DamId? {
        return idRepository.damIdFlow().first()
    }

    private suspend fun generateAndSaveId(): DamId {
        val damId = DamId(
            value = damIdGenerator.generateId(),
            timeOfCreation = timeProvider.currentTimeMillis
        )
        idRepository.saveDamId(damId)
        log.i("New DamId has been generated: $damId")
        return damId
    }

    private fun isExpired(damId: DamId): Boolean {
        val durationSinceCreation = timeProvider.timePassedSince(damId.timeOfCreation)
            .toDuration(DurationUnit.MILLISECONDS)
        // The comparison is strictly greater, so an ID exactly 30 days old is still used, while
        // one 30 days and 1 ms old is replaced.
        return durationSinceCreation > DAM_LIFETIME
    }

    companion object {
        private val DAM_LIFETIME = 30.toDuration(DurationUnit.DAYS)
    }
}
