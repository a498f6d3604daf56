/*
 * Converts a stream-link response and its JWT into an NPOSourceConfig wrapped in a TResult. Values
 * are read from the response's metadata, stream, assets and user parts inside a
 * MapperFailureCatcher scope. A PreviousMapperError thrown while the config is built becomes a
 * failed result instead of propagating. The mapper's environment, lowercased, goes into the
 * config's metadata map together with the unparsed response string and the JWT.
 */
package nl.telmelia.player.library.domain.streamLink

import nl.telmelia.player.library.domain.common.enums.AVType
import nl.telmelia.player.library.domain.common.enums.Environment
import nl.telmelia.player.library.domain.common.enums.NPOSourceType
import nl.telmelia.player.library.domain.common.enums.UserType
import nl.telmelia.player.library.domain.extensions.MapperFailureCatcher
import nl.telmelia.player.library.domain.extensions.PreviousMapperError
import nl.telmelia.player.library.domain.extensions.TResult
import nl.telmelia.player.library.domain.player.model.NPOSourceConfig
import nl.telmelia.player.library.domain.streamLink.model.NPOSourceConfigMetadataKeys.METADATA_KEY_STREAMLINK_ENVIRONMENT
import nl.telmelia.player.library.domain.streamLink.model.NPOSourceConfigMetadataKeys.METADATA_KEY_STREAMLINK_JSON
import nl.telmelia.player.library.domain.streamLink.model.NPOSourceConfigMetadataKeys.METADATA_KEY_STREAMLINK_JWT
import nl.telmelia.player.library.domain.streamLink.model.StreamLinkResponse
import nl.telmelia.player.library.domain.streamLink.model.Subtitle

/**
 * The environment is fixed per mapper instance, so every config this instance produces carries the
 * same environment value.
 */
class StreamInfoMapper(private val environment: Environment) {

    /**
     * jwtString is not parsed or checked here; it is copied verbatim into the metadata map so it
     * can be read back by key.
     */
    fun map(streamLinkResponse: StreamLinkResponse, jwtString: String): TResult<NPOSourceConfig> =
        try {
            TResult.success(
                with(MapperFailureCatcher) {
                    // Property initializers of this anonymous object run once, when it is created.
                    // Every value is therefore copied from the response immediately, and any
                    // exception is raised inside the try rather than on first access.
                    object : NPOSourceConfig {
                        override val uniqueId: String = streamLinkResponse.metadata.prid
                        override val streamUrl: String = streamLinkResponse.stream.streamURL
                        override val title: String? = streamLinkResponse.metadata.title
                        override val description: String? = streamLinkResponse.metadata.description
                        override val imageUrl: String? = streamLinkResponse.metadata.poster
                        override val avType: AVType = streamLinkResponse.stream.avType
                        override val isLiveStream: Boolean? = streamLinkResponse.stream.isLiveStream
                        override val sourceType: NPOSourceType = streamLinkResponse.stream.streamProfile
                        override val drmToken: String? = streamLinkResponse.stream.drmToken
                        override val drmExpirationInSeconds: Long? = streamLinkResponse.stream.drmExpirationInSeconds
                        override val durationInMillis: Long? = streamLinkResponse.metadata.durationInMillis
                        /**
                         * A response without assets yields an empty subtitle list rather than
                         * null, while the thumbnail and pre-roll URLs below stay null.
                         */
                        override val subtitles: List<Subtitle> = streamLinkResponse.assets?.subtitles ?: emptyList()
                        override val thumbnailTrack: String? = streamLinkResponse.assets?.scrubbingThumbnail
                        override val preRollAdUrl: String? = streamLinkResponse.assets?.preRollAdUrl
                        /**
                         * Keys come from NPOSourceConfigMetadataKeys. For example, an environment
                         * constant named TEST would be stored as "test" under "env", next to the
                         * JWT under "jwt".
                         */
                        override val metadata: Map<String, String> = mapOf(
                                METADATA_KEY_STREAMLINK_JSON to streamLinkResponse.unparsedStreamLinkDTOString,
                                METADATA_KEY_STREAMLINK_JWT to jwtString,
                                METADATA_KEY_STREAMLINK_ENVIRONMENT to environment.map()
                        )
                        /**
                         * A response without a user part leaves userType null.
                         */
                        override val userType: UserType? = streamLinkResponse.user?.type
                    }
                }
            )
        } catch (e: PreviousMapperError) {
            // A failure raised while mapping becomes a failed result
            TResult.failure(e.exception)
        }

    /**
     * Kotlin's String.lowercase uses the invariant locale, so the stored name does not vary with
     * the device's locale.
     */
    private fun Environment.map(): String = name.lowercase()
}
