package nl.telmelia.player.library.domain.analytics.model

/**
 * Gives access to the page tracker that player analytics are logged to.
 */
interface PageTrackerProvider {
    /**
     * This is a val, so an implementation may compute it on every read.
     */
    val pageTracker: PlayerPageTracker
}
