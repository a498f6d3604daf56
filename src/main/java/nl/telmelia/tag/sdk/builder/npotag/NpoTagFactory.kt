package nl.telmelia.tag.sdk.builder.npotag

import nl.telmelia.tag.sdk.NpoTag

/**
 * Factory class responsible for creating [NpoTag] instances.
 * This is an internal class used by the SDK.
 */
internal interface NpoTagFactory {
    /**
     * Creates an instance of [NpoTag] based on the provided parameters.
     * This method is internal and should not be called directly by users of the SDK.
     *
     * @param builderContext SDK configuration
     *
     * @return [NpoTag] instance
     */
    fun create(builderContext: BuilderContext): NpoTag
}
