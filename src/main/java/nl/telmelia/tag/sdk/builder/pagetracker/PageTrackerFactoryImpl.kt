/*
 * Builds PageTrackerImpl instances from PageTrackerBuilderContext values. The public settings are
 * copied field by field into the internal PageContext. Every tracker created by one factory shares
 * the dispatcher, coroutine scope, id generator and logger given to the constructor.
 */
package nl.telmelia.tag.sdk.builder.pagetracker

import kotlinx.coroutines.CoroutineScope
import nl.telmelia.tag.sdk.Logger
import nl.telmelia.tag.sdk.internal.domain.PageEventDispatcher
import nl.telmelia.tag.sdk.internal.domain.id.RandomIdGenerator
import nl.telmelia.tag.sdk.internal.domain.model.PageContext
import nl.telmelia.tag.sdk.internal.domain.tracker.PageTrackerImpl
import nl.telmelia.tag.sdk.tracker.PageTracker

class PageTrackerFactoryImpl(
    private val eventDispatcher: PageEventDispatcher,
    private val coroutineScope: CoroutineScope,
    private val randomIdGenerator: RandomIdGenerator,
    private val logger: Logger
) : PageTrackerFactory {
    /**
     * A new tracker is built on each call and nothing is cached, so two calls with equal settings
     * give two separate trackers.
     */
    override fun create(builderContext: PageTrackerBuilderContext): PageTracker {
        // The unnamed arguments after pageContext must keep PageTrackerImpl's parameter order.
        return PageTrackerImpl(
            pageContext = toPageContext(builderContext),
            eventDispatcher,
            coroutineScope,
            randomIdGenerator,
            logger
        )
    }

    /**
     * A plain one-to-one mapping with no defaults or checks, so null optional fields stay null. A
     * field added to PageTrackerBuilderContext is lost here unless it is also mapped.
     */
    private fun toPageContext(builderContext: PageTrackerBuilderContext): PageContext {
        return PageContext(
            pageName = builderContext.pageName,
            contentContextId = builderContext.contentContextId,
            queryContext = builderContext.queryContext,
            condition = builderContext.condition,
            errorCode = builderContext.errorCode,
            broadcasters = builderContext.broadcasters,
            program = builderContext.program,
            location = builderContext.location,
            referrer = builderContext.referrer,
            chapter1 = builderContext.chapter1,
            chapter2 = builderContext.chapter2,
            chapter3 = builderContext.chapter3,
            customLabel1 = builderContext.customLabel1,
            customLabel2 = builderContext.customLabel2,
            customLabel3 = builderContext.customLabel3,
            customLabel4 = builderContext.customLabel4,
            customLabel5 = builderContext.customLabel5
        )
    }
}
