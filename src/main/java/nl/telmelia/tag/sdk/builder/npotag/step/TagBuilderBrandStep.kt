/*
 * Second builder step. withBrand stores the brand name and id in a copy of the context, then
 * passes that copy and the same factory to the platform step.
 */
package nl.telmelia.tag.sdk.builder.npotag.step

import nl.telmelia.tag.sdk.builder.npotag.BuilderContext
import nl.telmelia.tag.sdk.builder.npotag.NpoTagFactory

class TagBuilderBrandStep internal constructor(private val builderContext: BuilderContext, private val npoTagFactory: NpoTagFactory) {

    fun withBrand(brand: String, brandId: Int): TagBuilderPlatformStep = TagBuilderPlatformStep(
        builderContext.copy(brand = brand, brandId = brandId),
        npoTagFactory
    )
}
