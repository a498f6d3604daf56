/*
 * Fourth builder step. Its constructors are internal, so outside the module withPluginsFactory is
 * the only way to reach TagBuilderFinalStep. A plugins factory is therefore always set before
 * build.
 */
package nl.telmelia.tag.sdk.builder.npotag.step

import nl.telmelia.tag.sdk.PluginsFactory
import nl.telmelia.tag.sdk.builder.npotag.BuilderContext
import nl.telmelia.tag.sdk.builder.npotag.NpoTagFactory

class TagBuilderPluginsStep internal constructor(
    private val builderContext: BuilderContext,
    private val npoTagFactory: NpoTagFactory
) {
    fun withPluginsFactory(pluginsFactory: PluginsFactory): TagBuilderFinalStep {
        return TagBuilderFinalStep(builderContext.copy(pluginsFactory = pluginsFactory), npoTagFactory)
    }
}
