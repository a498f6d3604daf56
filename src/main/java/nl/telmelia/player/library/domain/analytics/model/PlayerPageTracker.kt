/*
 * Tracker contract: initialize with a StreamConfiguration, log events, read session data, and
 * reset.
 */
package nl.telmelia.player.library.domain.analytics.model

interface PlayerPageTracker {
    fun logEvent(analyticsEvent: AnalyticsEvent)

    suspend fun getSessionData(): String

    fun initializeTracker(streamConfiguration: StreamConfiguration)

    fun isTrackerInitialized(): Boolean

    fun resetStreamTracker()
}
