package nl.telmelia.tag.sdk.builder.pagetracker.step

import nl.telmelia.tag.sdk.Logger
import nl.telmelia.tag.sdk.builder.pagetracker.PageTrackerBuilderContext
import nl.telmelia.tag.sdk.builder.pagetracker.PageTrackerFactory

/**
 * Entry step of the page builder: a page name must be given before any optional field can be set.
 */
class PageBuilderNameStep internal constructor(
    private val factory: PageTrackerFactory,
    private val logger: Logger
) {
    /**
     * The generic name for this page.
     * It is used as page name in reports.
     *
     * @param pageName the pagename of the screen
     * @return PageBuilderFinalStep
     */
    fun withPageName(pageName: String): PageBuilderFinalStep {
        // A blank page name is logged but still used, so a tracker can be built with it.
        if (pageName.isBlank()) {
            logger.e("PageName should not be empty")
        }
        // Starts a fresh context, so nothing from a previous builder chain carries over.
        val context = PageTrackerBuilderContext(pageName = pageName)
        return PageBuilderFinalStep(context, factory, logger)
    }
}
