/*
 * Submits the DamId through NmoDamApi at most once per 24 hours. trySubmitDamId reads the last
 * submit time from IdRepository and returns early inside the interval. Otherwise it stores the
 * current time, then fetches and submits the id, logging failures instead of throwing.
 */
package nl.telmelia.tag.sdk.internal.data

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.flow.first
import nl.telmelia.tag.sdk.Logger
import nl.telmelia.tag.sdk.internal.data.network.NmoDamApi
import nl.telmelia.tag.sdk.internal.domain.id.DamIdManager
import nl.telmelia.tag.sdk.internal.domain.id.IdRepository
import nl.telmelia.tag.sdk.internal.utils.TimeProvider

internal class DamIdService(
    private val api: NmoDamApi,
    private val timeProvider: TimeProvider,
    private val damIdManager: DamIdManager,
    private val idRepository: IdRepository,
    private val logger: Logger,
) {

    suspend fun trySubmitDamId() {
        val timeSinceLastSubmit = getTimeSinceLastSubmit()
        if (timeSinceLastSubmit != null && timeSinceLastSubmit < MIN_SUBMIT_DAM_ID_INTERVAL) {
            return
        }
        // Stored before the attempt, so a failed submit also waits the full interval: a failure at
        // hour 0 blocks retries until hour 24.
        idRepository.saveDamIdSubmitTime(timeProvider.currentTimeMillis)

        try {
            val damId = damIdManager.getDamId()
            api.submitDamId(damId)
            logger.d("DamId has been submitted: $damId")
        } catch (ex: Exception) {
            logger.e("Can't submit DamId", ex)
        }
    }

    /**
     * Returns null when no submit was ever recorded, letting the first call proceed.
     */
    private suspend fun getTimeSinceLastSubmit(): Duration? {
        val lastSubmitTime = idRepository.damIdSubmitTimeFlow().first() ?: return null
        return timeProvider.timePassedSince(lastSubmitTime).toDuration(DurationUnit.MILLISECONDS)
    }

    companion object {
        private val MIN_SUBMIT_DAM_ID_INTERVAL = 24.toDuration(DurationUnit.HOURS)
    }
}
