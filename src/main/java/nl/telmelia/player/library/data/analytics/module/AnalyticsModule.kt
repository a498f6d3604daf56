/*
 * Holds one process-wide NpoTag that analytics code reads through npoTag. Either initializeDI
 * overload can set it: one stores a ready instance, the other builds one from a Standalone
 * configuration and a Context. After the field is set, later initializeDI calls leave the stored
 * tag unchanged. Reading npoTag before any initializeDI call throws, because the lateinit field is
 * still unset.
 */
package nl.telmelia.player.library.data.analytics.module

import android.content.Context
import nl.telmelia.player.library.npotag.mapper.AnalyticsEnvironmentMapper
import nl.telmelia.player.library.npotag.model.AnalyticsConfiguration
import nl.telmelia.tag.sdk.NpoTag
import nl.telmelia.tag.sdk.atinternet.ATInternetPlugin
import nl.telmelia.tag.sdk.govolteplugin.GovoltePlugin

/**
 * Singleton dependency injector and provider for analytics.
 */
object AnalyticsModule {

    /**
     * Volatile lets threads that test isInitialized without taking the lock see a tag written
     * inside the synchronized block.
     */
    @Volatile
    private lateinit var npoTagInternal: NpoTag

    val npoTag: NpoTag
        get() = npoTagInternal

    /**
     * Initializes the DI class with the given [NpoTag], if it was not initialized yet.
     */
    fun initializeDI(npoTag: NpoTag) {
        // Once a tag is stored, this check skips the call, so the first caller's instance stays in
        // use.
        if (!::npoTagInternal.isInitialized) {
            synchronized(this) {
                npoTagInternal = npoTag
            }
        }
    }

    /**
     * Initializes the DI class with an [NpoTag] built from the configuration, if it was not initialized yet.
     */
    fun initializeDI(analyticsConfiguration: AnalyticsConfiguration.Standalone, context: Context) {
        if (!::npoTagInternal.isInitialized) {
            synchronized(this) {
                npoTagInternal = setupNPOTag(analyticsConfiguration, context)
            }
        }
    }

    /**
     * Brand and brandId go in as given, the platform as its toString() text with its version, the
     * environment through AnalyticsEnvironmentMapper, and the debug flag unchanged.
     */
    private fun setupNPOTag(analyticsConfiguration: AnalyticsConfiguration.Standalone, context: Context): NpoTag {
        return NpoTag
            .builder()
            .withContext(context)
            .withBrand(analyticsConfiguration.brand, brandId = analyticsConfiguration.brandId)
            .withPlatform(analyticsConfiguration.platform.toString(), analyticsConfiguration.platformVersion)
            .withPluginsFactory {
                // The builder passes one argument to this factory, and it is handed to both plugin
                // constructors, so the set always holds these two plugins.
                setOf(
                    GovoltePlugin(
                        it,
                        baseUrl = "https://analytics.example/",
                    ),
                    ATInternetPlugin(
                        it,
                    ),
                )
            }
            .withEnvironment(
                environment = AnalyticsEnvironmentMapper.map(analyticsConfiguration.environment),
            )
            .withDebug(analyticsConfiguration.withDebug)
            .build()
    }
}
