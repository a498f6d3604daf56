/*
 * Tracks events for one page and also serves as the dispatcher that stream and recommendation
 * trackers send through. Every event, whether a page view, click, stream event or recommendation
 * event, is wrapped in a PageEvent that carries the same pageContext before it reaches
 * eventDispatcher. The builder methods pass this instance into tracker factories, so trackers
 * built from them route their events back through the two dispatch overloads.
 */
package nl.telmelia.tag.sdk.internal.domain.tracker

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope

import nl.telmelia.tag.sdk.Logger
import nl.telmelia.tag.sdk.builder.recommendationtracker.RecommendationTrackerFactoryImpl
import nl.telmelia.tag.sdk.builder.recommendationtracker.steps.RecommendationBuilderPanelIdStep
import nl.telmelia.tag.sdk.builder.streamtracker.StreamTrackerFactoryImpl
import nl.telmelia.tag.sdk.builder.streamtracker.step.StreamBuilderLengthStep
import nl.telmelia.tag.sdk.internal.domain.PageEventDispatcher
import nl.telmelia.tag.sdk.internal.domain.RecommendationEventDispatcher
import nl.telmelia.tag.sdk.internal.domain.StreamEventDispatcher
import nl.telmelia.tag.sdk.internal.domain.id.RandomIdGenerator
import nl.telmelia.tag.sdk.internal.domain.model.PageContext
import nl.telmelia.tag.sdk.model.ClickEvent
import nl.telmelia.tag.sdk.model.ClickType
import nl.telmelia.tag.sdk.model.EventType
import nl.telmelia.tag.sdk.model.PageEvent
import nl.telmelia.tag.sdk.model.RecommendationEvent
import nl.telmelia.tag.sdk.model.StreamEvent
import nl.telmelia.tag.sdk.tracker.PageTracker

/**
 * Coroutine scope is delegated to the injected coroutineScope, so code holding this tracker can
 * launch coroutines in that scope.
 */
internal class PageTrackerImpl(
    private val pageContext: PageContext,
    private val eventDispatcher: PageEventDispatcher,
    private val coroutineScope: CoroutineScope,
    private val randomIdGenerator: RandomIdGenerator,
    private val logger: Logger
) : PageTracker, StreamEventDispatcher, RecommendationEventDispatcher, CoroutineScope by coroutineScope {

    override fun pageView() {
        eventDispatcher.dispatch(EventType.PAGE_VIEW, PageEvent(pageContext))
    }

    override fun click(
        name: String,
        type: ClickType,
        chapter1: String?,
        chapter2: String?,
        chapter3: String?
    ) {
        // Chapter values pass through unchanged, nulls included, and the click shares the
        // pageContext used for page views.
        eventDispatcher.dispatch(
            EventType.CLICK,
            PageEvent(
                pageContext,
                ClickEvent(name, type, chapter1, chapter2, chapter3)
            )
        )
    }

    override fun streamTrackerBuilder(): StreamBuilderLengthStep {
        // The factory receives this tracker as its StreamEventDispatcher, which is the type
        // StreamTrackerImpl dispatches through.
        return StreamBuilderLengthStep(StreamTrackerFactoryImpl(this), logger)
    }

    override fun recommendationTrackerBuilder(): RecommendationBuilderPanelIdStep {
        // randomIdGenerator is handed only to the recommendation factory, and page events get no
        // generated id here.
        return RecommendationBuilderPanelIdStep(RecommendationTrackerFactoryImpl(this, randomIdGenerator), logger)
    }

    override fun dispatch(eventType: EventType, streamEvent: StreamEvent) {
        // The named argument leaves the other optional PageEvent fields at their defaults, so the
        // event carries the page context plus only this stream event.
        eventDispatcher.dispatch(eventType, PageEvent(pageContext, streamEvent = streamEvent))
    }

    override fun dispatch(eventType: EventType, recommendationEvent: RecommendationEvent) {
        eventDispatcher.dispatch(eventType, PageEvent(pageContext, recommendationEvent = recommendationEvent))
    }
}
