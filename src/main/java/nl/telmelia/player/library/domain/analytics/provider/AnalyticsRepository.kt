package nl.telmelia.player.library.domain.analytics.provider

import nl.telmelia.player.library.domain.analytics.model.AnalyticsEvent

/**
 * Generic repository interface for logging analytics events.
 */
internal interface AnalyticsRepository {
    /**
     * Logs the specified analytics event.
     */
    fun logEvent(analyticsEvent: AnalyticsEvent)
}
