/*
 * Collects the string keys used to read and write entries in NPOSourceConfig metadata maps.
 */
package nl.telmelia.player.library.domain.streamLink.model

object NPOSourceConfigMetadataKeys {

    /**
     * StreamInfoMapper writes these three keys: the unparsed response string, the JWT and the
     * lowercased environment name.
     */
    const val METADATA_KEY_STREAMLINK_JSON = "streamLinkAsJsonString"
    const val METADATA_KEY_STREAMLINK_JWT = "jwt"
    const val METADATA_KEY_STREAMLINK_ENVIRONMENT = "env"

    /**
     * StreamInfoMapper does not set any of the keys from here down.
     */
    const val METADATA_KEY_NPO_TAG_SESSION = "npoTagSession"
    const val METADATA_KEY_UNIQUE_ID = "Source uniqueId"
    const val METADATA_KEY_AV_TYPE = "Source AVType"
    const val METADATA_KEY_IS_LIVE = "Source isLivestream"
    const val METADATA_KEY_AUTOPLAY = "Source autoplay"
    const val METADATA_KEY_USER_TYPE = "Source userType"

    const val METADATA_KEY_DRM_EXPIRATION_SECONDS = "drmExpirationInSeconds"
}
