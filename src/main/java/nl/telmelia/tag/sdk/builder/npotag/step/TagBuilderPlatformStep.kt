/*
 * Third builder step. withPlatform stores the platform name and version in a copied context, then
 * moves on to the plugins step with the factory unchanged.
 */
package nl.telmelia.tag.sdk.builder.npotag.step

import nl.telmelia.tag.sdk.builder.npotag.BuilderContext
import nl.telmelia.tag.sdk.builder.npotag.NpoTagFactory

class TagBuilderPlatformStep internal constructor(
    private val builderContext: BuilderContext,
    private val npoTagFactory: NpoTagFactory
) {
    fun withPlatform(platform: String, version: String): TagBuilderPluginsStep = TagBuilderPluginsStep(
        builderContext.copy(platform = platform, platformVersion = version),
        npoTagFactory
    )
}
