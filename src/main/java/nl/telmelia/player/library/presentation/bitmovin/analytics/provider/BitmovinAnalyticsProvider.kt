package nl.telmelia.player.library.presentation.bitmovin.analytics.provider

import android.content.Context

import com.bitmovin.analytics.api.AnalyticsConfig
import com.bitmovin.analytics.api.CustomData
import com.bitmovin.analytics.api.SourceMetadata
import com.bitmovin.player.api.analytics.AnalyticsPlayerConfig
import com.bitmovin.player.api.analytics.AnalyticsSourceConfig

import nl.telmelia.player.library.data.extensions.getMetadataBundle
import nl.telmelia.player.library.domain.analytics.extention.getCDNFromURL
import nl.telmelia.player.library.domain.analytics.model.TagProvider
import nl.telmelia.player.library.domain.analytics.model.VersionNameProvider
import nl.telmelia.player.library.domain.common.enums.AVType
import nl.telmelia.player.library.domain.common.enums.UserType
import nl.telmelia.player.library.domain.exception.NPOPlayerException
import nl.telmelia.player.library.domain.player.model.NPOSourceConfig

/**
 * Provides the configuration details needed to start the Bitmovin Analytics tracking.
 */
class BitmovinAnalyticsProvider(
    private val applicationContext: Context,
    private val tagProvider: TagProvider,
    private val versionNameProvider: VersionNameProvider
) {
    /**
     * The analytics player config. Used to instantiate the player.
     */
    val analyticsPlayerConfig: AnalyticsPlayerConfig by lazy {
        // Built on first access, so a missing license key only throws when the player config is
        // first read, not when the provider is constructed.
        provideAnalyticsConfig()
    }

    /**
     * Provides the analytics source configuration. Used to load the video into the player.
     *
     * @return The analytics source config built from the given source configuration.
     */
    suspend fun provideAnalyticsSourceConfig(
        npoSourceConfig: NPOSourceConfig
    ): AnalyticsSourceConfig {
        // Missing user and AV types fall back to OTHER and UNKNOWN so the custom data fields
        // always hold a key.
        val userType = npoSourceConfig.userType ?: UserType.OTHER
        val avType = npoSourceConfig.avType ?: AVType.UNKNOWN

        // Suspends to fetch the party id; it may be null, which leaves customData4 unset.
        val cms = tagProvider.getPartyId()

        val videoId = npoSourceConfig.uniqueId
        // The CDN is derived from the stream URL, so changing the URL format can change what
        // analytics reports here.
        val cdn = npoSourceConfig.streamUrl.getCDNFromURL()
        val title = npoSourceConfig.title

        // Only customData2 to customData5 are filled; customData1 stays unset.
        val customData = buildCustomData(userType, avType, cms)

        val metadata = SourceMetadata(
            title,
            videoId,
            cdn,
            customData = customData
        )

        return AnalyticsSourceConfig.Enabled(metadata)
    }

    /**
     * Provides the Bitmovin Analytics player configuration
     *
     * @return The Bitmovin analytics player configuration.
     *
     * @throws NPOPlayerException.PlayerInitializationException if the Bitmovin Analytics license key is missing
     */
    @Throws(NPOPlayerException.PlayerInitializationException::class)
    private fun provideAnalyticsConfig(): AnalyticsPlayerConfig {
        // A null key from the manifest metadata aborts player initialization rather than running
        // without analytics.
        val licenseKey = getBitmovinAnalyticsLicenseKey()
            ?: throw NPOPlayerException.PlayerInitializationException("The \"BITMOVIN_ANALYTICS_LICENSE_KEY\" wasn't added to the application metadata in the Manifest. It is compulsory. Check the implementation guide for details")

        return AnalyticsPlayerConfig.Enabled(AnalyticsConfig(licenseKey))
    }

    /**
     * Retrieves the Bitmovin Analytics license key from the application metadata in the Manifest.
     *
     * The key is loaded adding a property into the Manifest file.
     * - For the demo app, add the property to the manifest file in the main folder.
     * - For a production app, add the property on the app that uses the library.
     *
     * @return the Bitmovin Analytics license key or null if it can't be retrieved (either it
     * wasn't added or isn't present).
     */
    private fun getBitmovinAnalyticsLicenseKey(): String? =
        applicationContext.getMetadataBundle()?.getString(BITMOVIN_ANALYTICS_LICENSE_KEY)

    /**
     * Builds a CustomData object with given information
     *
     * @param userType The chosen User Type
     * @param avType The chosen AV type
     * @param cms The party id
     *
     * @return A completed CustomData object
     */
    private fun buildCustomData(userType: UserType, avType: AVType, cms: String?): CustomData =
        CustomData.Builder().apply {
            customData2 = userType.key
            customData3 = avType.key
            customData4 = cms
            customData5 = versionNameProvider.versionName

        }.build()

    companion object {
        const val BITMOVIN_ANALYTICS_LICENSE_KEY = "BITMOVIN_ANALYTICS_LICENSE_KEY"
    }
}
