package nl.telmelia.tag.sdk.builder.npotag

import android.content.Context
import nl.telmelia.tag.sdk.Logger
import nl.telmelia.tag.sdk.PluginsFactory
import nl.telmelia.tag.sdk.model.EnvironmentType

/**
 * Represents NPOTag configuration
 */
data class BuilderContext(
    /**
     * Application context
     */
    val applicationContext: Context,
    /**
     * Brand name
     */
    val brand: String? = null,
    /**
     * BrandId value
     */
    val brandId: Int? = null,

    /**
     * Platform name
     */
    val platform: String? = null,

    /**
     * Platform version
     */
    val platformVersion: String? = null,

    /**
     * Environment
     */
    val environment: EnvironmentType? = null,

    /**
     * Debug mode flag
     */
    val isDebug: Boolean = false,

    /**
     * Custom logger
     */
    val customLogger: Logger? = null,

    /**
     * NMO-DAM measurement flag. When disabled, no NMO-DAM id manager and service are created.
     */
    val isNmoDamEnabled: Boolean = true,

    /**
     * Provide plugins
     */
    val pluginsFactory: PluginsFactory? = null,
)
