/*
 * Last builder step. Its optional setters can be chained in any order or repeated, and each
 * returns a new TagBuilderFinalStep over a copied context. build then hands the accumulated
 * context to the factory.
 */
package nl.telmelia.tag.sdk.builder.npotag.step

import nl.telmelia.tag.sdk.Logger
import nl.telmelia.tag.sdk.NpoTag
import nl.telmelia.tag.sdk.builder.npotag.BuilderContext
import nl.telmelia.tag.sdk.builder.npotag.NpoTagFactory
import nl.telmelia.tag.sdk.model.EnvironmentType

class TagBuilderFinalStep internal constructor(
    private val builderContext: BuilderContext,
    private val npoTagFactory: NpoTagFactory
) {
    /**
     * Passing null stores null. The factory decides how a missing environment is handled.
     */
    fun withEnvironment(environment: EnvironmentType?): TagBuilderFinalStep {
        return TagBuilderFinalStep(builderContext.copy(environment = environment), npoTagFactory)
    }

    /**
     * The flag is inverted: passing true stores isNmoDamEnabled = false.
     */
    fun withDisabledNmoDam(disabled: Boolean): TagBuilderFinalStep = TagBuilderFinalStep(
        builderContext = builderContext.copy(isNmoDamEnabled = !disabled),
        npoTagFactory
    )

    fun withDebug(enabled: Boolean): TagBuilderFinalStep {
        return TagBuilderFinalStep(builderContext.copy(isDebug = enabled), npoTagFactory)
    }

    fun withLogger(logger: Logger): TagBuilderFinalStep {
        return TagBuilderFinalStep(builderContext.copy(customLogger = logger), npoTagFactory)
    }

    /**
     * Each call gives the same context to the factory, so calling build twice asks the factory for
     * two tags.
     */
    fun build(): NpoTag {
        return npoTagFactory.create(builderContext)
    }
}
