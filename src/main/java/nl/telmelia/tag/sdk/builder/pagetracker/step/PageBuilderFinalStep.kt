package nl.telmelia.tag.sdk.builder.pagetracker.step

import nl.telmelia.tag.sdk.Logger
import nl.telmelia.tag.sdk.builder.pagetracker.PageTrackerBuilderContext
import nl.telmelia.tag.sdk.builder.pagetracker.PageTrackerFactory
import nl.telmelia.tag.sdk.tracker.PageTracker

/**
 * Each step is immutable: every with-call copies the context into a new step, so an earlier step
 * stays reusable and calling the same setter twice keeps only the last value.
 */
class PageBuilderFinalStep internal constructor(
    private val pageContext: PageTrackerBuilderContext,
    private val factory: PageTrackerFactory,
    private val logger: Logger
) {
    /**
     * Set the ContentContextId
     *
     * @param contentContextId the id of the content container
     * @return PageBuilderFinalStep
     */
    fun withContentContextId(contentContextId: String): PageBuilderFinalStep {
        // A blank value is only logged, never rejected; the blank string is still stored in the
        // context below.
        if (contentContextId.isBlank()) {
            logger.e("ContentContextId should not be empty")
        }
        val context = pageContext.copy(contentContextId = contentContextId)
        return PageBuilderFinalStep(context, factory, logger)
    }

    /**
     * Set the QueryContext
     *
     * @param queryContext the query context
     * @return PageBuilderFinalStep
     */
    fun withQueryContext(queryContext: String): PageBuilderFinalStep {
        if (queryContext.isBlank()) {
            logger.e("QueryContext should not be empty")
        }
        val context = pageContext.copy(queryContext = queryContext)
        return PageBuilderFinalStep(context, factory, logger)
    }

    /**
     * Set the Condition
     *
     * @param condition the condition
     * @return PageBuilderFinalStep
     */
    fun withCondition(condition: String): PageBuilderFinalStep {
        if (condition.isBlank()) {
            logger.e("Condition should not be empty")
        }
        val context = pageContext.copy(condition = condition)
        return PageBuilderFinalStep(context, factory, logger)
    }

    /**
     * Set the ErrorCode
     *
     * @param errorCode the error code
     * @return PageBuilderFinalStep
     */
    fun withErrorCode(errorCode: String): PageBuilderFinalStep {
        if (errorCode.isBlank()) {
            logger.e("ErrorCode should not be empty")
        }
        val context = pageContext.copy(errorCode = errorCode)
        return PageBuilderFinalStep(context, factory, logger)
    }

    /**
     * Set the Broadcasters
     *
     * @param broadcasters the broadcaster
     * @return PageBuilderFinalStep
     */
    fun withBroadcasters(broadcasters: String): PageBuilderFinalStep {
        if (broadcasters.isBlank()) {
            logger.e("Broadcasters should not be empty")
        }
        val context = pageContext.copy(broadcasters = broadcasters)
        return PageBuilderFinalStep(context, factory, logger)
    }

    /**
     * Set the Program
     *
     * @param program the program
     * @return PageBuilderFinalStep
     */
    fun withProgram(program: String): PageBuilderFinalStep {
        if (program.isBlank()) {
            logger.e("Program should not be empty")
        }
        val context = pageContext.copy(program = program)
        return PageBuilderFinalStep(context, factory, logger)
    }

    /**
     * Set the Location
     *
     * @param location the location
     * @return PageBuilderFinalStep
     */
    fun withLocation(location: String): PageBuilderFinalStep {
        if (location.isBlank()) {
            logger.e("Location should not be empty")
        }
        val context = pageContext.copy(location = location)
        return PageBuilderFinalStep(context, factory, logger)
    }

    /**
     *  Set Referrer
     *
     * @param referrer the referrer
     * @return PageBuilderFinalStep
     */
    fun withReferrer(referrer: String): PageBuilderFinalStep {
        if (referrer.isBlank()) {
            logger.e("Referrer should not be empty")
        }
        val context = pageContext.copy(referrer = referrer)
        return PageBuilderFinalStep(context, factory, logger)
    }

    /**
     * Sets Chapter1, Chapter2 and Chapter3
     *
     * @param chapter1 the first chapter
     * @param chapter2 the second chapter
     * @param chapter3 the third chapter
     * @return PageBuilderFinalStep
     */
    fun withChapters(
        chapter1: String,
        chapter2: String?,
        chapter3: String?
    ): PageBuilderFinalStep {
        if (chapter1.isBlank()) {
            logger.e("Chapter1 should not be empty")
        }
        // Chapter2 and chapter3 may be null without a log entry; only a non-null blank value is
        // reported.
        if (chapter2 != null && chapter2.isBlank()) {
            logger.e("Chapter2 should not be empty")
        }
        if (chapter3 != null && chapter3.isBlank()) {
            logger.e("Chapter3 should not be empty")
        }
        // Passing null here clears any chapter2 or chapter3 set by an earlier call, since all
        // three are overwritten together.
        val context = pageContext.copy(chapter1 = chapter1, chapter2 = chapter2, chapter3 = chapter3)
        return PageBuilderFinalStep(context, factory, logger)
    }

    /**
     * Set the custom labels
     *
     * @param customLabel1 the first custom label
     * @param customLabel2 the second custom label
     * @param customLabel3 the third custom label
     * @param customLabel4 the fourth custom label
     * @param customLabel5 the fifth custom label
     * @return PageBuilderFinalStep
     */
    fun withCustomLabels(
        customLabel1: String,
        customLabel2: String?,
        customLabel3: String?,
        customLabel4: String?,
        customLabel5: String?
    ): PageBuilderFinalStep {
        if (customLabel1.isBlank()) {
            logger.e("CustomLabel1 should not be empty")
        }
        // Labels 2 to 5 follow the chapter rule: null is accepted silently, blank is logged but
        // kept.
        if (customLabel2 != null && customLabel2.isBlank()) {
            logger.e("CustomLabel2 should not be empty")
        }
        if (customLabel3 != null && customLabel3.isBlank()) {
            logger.e("CustomLabel3 should not be empty")
        }
        if (customLabel4 != null && customLabel4.isBlank()) {
            logger.e("CustomLabel4 should not be empty")
        }
        if (customLabel5 != null && customLabel5.isBlank()) {
            logger.e("CustomLabel5 should not be empty")
        }
        // All five labels are replaced at once, so a null argument erases an earlier label value.
        val context = pageContext.copy(
            customLabel1 = customLabel1,
            customLabel2 = customLabel2,
            customLabel3 = customLabel3,
            customLabel4 = customLabel4,
            customLabel5 = customLabel5
        )
        return PageBuilderFinalStep(context, factory, logger)
    }

    /**
     * Build the PageTracker instance for this page
     */
    fun build(): PageTracker {
        // The factory receives the context as built so far; fields never set keep their defaults
        // from PageTrackerBuilderContext.
        return factory.create(pageContext)
    }
}
