/*
 * Contract for turning page settings into a PageTracker.
 */
package nl.telmelia.tag.sdk.builder.pagetracker

import nl.telmelia.tag.sdk.tracker.PageTracker

interface PageTrackerFactory {
    fun create(builderContext: PageTrackerBuilderContext): PageTracker
}
