/*
 * Builds the single NpoTag instance a process may have from a BuilderContext. It validates the
 * configuration into a TagContext and creates the shared storage, clock, id generators, logger and
 * id managers. It adds the optional NMO-DAM manager and network service, and the plugins, then
 * hands everything to NpoTagImpl. A file-level lock and volatile flag make creation one-shot: a
 * second successful call throws. The flag is set only at the very end, so a call that fails
 * validation can be retried.
 */
package nl.telmelia.tag.sdk.builder.npotag

import com.squareup.moshi.Moshi
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import nl.telmelia.tag.sdk.DefaultCoroutineScope
import nl.telmelia.tag.sdk.Logger
import nl.telmelia.tag.sdk.NpoTag
import nl.telmelia.tag.sdk.NpoTagException
import nl.telmelia.tag.sdk.PluginContext
import nl.telmelia.tag.sdk.internal.data.DamIdService
import nl.telmelia.tag.sdk.internal.data.getDataStore
import nl.telmelia.tag.sdk.internal.data.id.Base36Encoder
import nl.telmelia.tag.sdk.internal.data.id.DamIdGeneratorImpl
import nl.telmelia.tag.sdk.internal.data.id.IdGenerator
import nl.telmelia.tag.sdk.internal.data.id.IdRepositoryImpl
import nl.telmelia.tag.sdk.internal.data.id.RandomIdGeneratorImpl
import nl.telmelia.tag.sdk.internal.data.network.NmoDamApi
import nl.telmelia.tag.sdk.internal.domain.InferredContextProviderImpl
import nl.telmelia.tag.sdk.internal.domain.NpoTagImpl
import nl.telmelia.tag.sdk.internal.domain.PlatformContextProviderImpl
import nl.telmelia.tag.sdk.internal.domain.id.DamIdManager
import nl.telmelia.tag.sdk.internal.domain.id.IdRepository
import nl.telmelia.tag.sdk.internal.domain.id.PartyIdManager
import nl.telmelia.tag.sdk.internal.domain.id.SessionIdManager
import nl.telmelia.tag.sdk.internal.domain.model.TagContext
import nl.telmelia.tag.sdk.internal.utils.DefaultLogger
import nl.telmelia.tag.sdk.internal.utils.TimeProvider
import nl.telmelia.tag.sdk.internal.utils.TimeProviderImpl
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

// Guards against creating more than one NpoTag instance per process
@Volatile
private var isNpoTagCreated: Boolean = false

/**
 * Monitor for create: synchronizing on it makes the check of isNpoTagCreated and its later
 * assignment one atomic step, which the volatile flag alone would not give two racing threads.
 */
private val lock = Any()

internal class NpoTagFactoryImpl : NpoTagFactory {
    override fun create(builderContext: BuilderContext): NpoTag {
        // All construction happens under the lock, so concurrent callers are serialized and only
        // the first to finish gets an instance.
        return synchronized(lock) {
            if (isNpoTagCreated) {
                throw NpoTagException("NpoTag instance already created")
            }
            // region Initialization
            val moshi = Moshi.Builder().build()
            // One data store backs a single IdRepositoryImpl that the session, party and DAM
            // managers and the DAM service all share.
            val dataStore = getDataStore(builderContext.applicationContext)
            val base36Encoder = Base36Encoder()
            val idGenerator = IdGenerator(base36Encoder)
            val timeProvider = TimeProviderImpl()
            // The same TimeProviderImpl instance is passed to every component below, so ids,
            // sessions and plugins read one clock.
            val randomIdGenerator = RandomIdGeneratorImpl(idGenerator, timeProvider)
            val idRepository = IdRepositoryImpl(dataStore, moshi)
            val logger = DefaultLogger(
                LOGGER_TAG, builderContext.isDebug, builderContext.customLogger
            )
            // Installed on NpoTagImpl's coroutines: in debug mode an uncaught coroutine failure is
            // rethrown so it surfaces, otherwise it is only logged; a null message is logged as
            // the text "null".
            val coroutineExceptionHandler =
                object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
                    override fun handleException(context: CoroutineContext, exception: Throwable) {
                        if (builderContext.isDebug) {
                            throw exception
                        } else {
                            logger.e(exception.message.toString(), exception)
                        }
                    }
                }
            // Built before PartyIdManager because the party manager takes the session manager as a
            // dependency.
            val sessionIdManager = SessionIdManager(
                idRepository, randomIdGenerator, timeProvider, logger
            )
            val partyIdManager = PartyIdManager(
                idRepository, randomIdGenerator, sessionIdManager, logger
            )

            // This is an optional feature/component that can be disabled in the SDK's configuration
            // See the docs in isNmoDamEnabled property
            val nmoDamIdManager: DamIdManager?
            val damIdService: DamIdService?

            if (builderContext.isNmoDamEnabled) {
                // Created only when NMO-DAM is enabled; when disabled both values stay null and
                // those nulls are passed on to InferredContextProviderImpl and NpoTagImpl.
                val damIdGenerator = DamIdGeneratorImpl(timeProvider)
                nmoDamIdManager = DamIdManager(
                    idRepository, damIdGenerator, timeProvider, logger
                )
                damIdService = createDamIdService(timeProvider, nmoDamIdManager, idRepository, logger)
            } else {
                nmoDamIdManager = null
                damIdService = null
            }

            // Throws NpoTagException on invalid configuration; the objects built above are
            // discarded and the created flag stays false.
            val tagContext = builderContext.toTagContext()

            // Null when no pluginsFactory is given; the PluginContext carries the brandId already
            // validated by toTagContext.
            val plugins =
                builderContext.pluginsFactory
                    ?.createWith(
                        PluginContext(
                            androidContext = builderContext.applicationContext,
                            brandId = tagContext.brandId,
                            logger = logger,
                            timeProvider = timeProvider,
                        )
                    )

            // Missing plugins are only logged, not thrown; NpoTagImpl then receives an empty list
            // through orEmpty.
            if (plugins.isNullOrEmpty()) logger.e("At least one TagPlugin is required to build NpoTag")

            val inferredContextProvider = InferredContextProviderImpl(
                randomIdGenerator,
                timeProvider,
                partyIdManager,
                sessionIdManager,
                nmoDamIdManager,
            )
            val platformContextProvider = PlatformContextProviderImpl(
                context = builderContext.applicationContext
            )
            // Each instance gets its own new DefaultCoroutineScope together with the exception
            // handler built above.
            val npoTag = NpoTagImpl(
                tagContext = tagContext,
                inferredContextProvider = inferredContextProvider,
                platformContextProvider = platformContextProvider,
                partyIdManager = partyIdManager,
                sessionIdManager = sessionIdManager,
                damIdManager = nmoDamIdManager,
                randomIdGenerator,
                damIdService = damIdService,
                plugins = plugins.orEmpty(),
                coroutineScope = DefaultCoroutineScope(),
                exceptionHandler = coroutineExceptionHandler,
                logger = logger,
                moshi = moshi,
            )
            // endregion
            logger.i("NpoTag instance have been created with parameters: $builderContext")
            // Disabling NMO-DAM does not block creation; it only produces this warning after the
            // instance exists.
            if (!builderContext.isNmoDamEnabled) {
                logger.w(
                    "Disabling the NMO-DAM measurement in the NPOTag risks running old/incompatible implementations \n" +
                        "that may harm representation in the NMO-DAM statistics. Doing so is at your own risk."
                )
            }
            // Set last, after every step that can throw, so only a fully built instance marks the
            // process as done.
            isNpoTagCreated = true
            npoTag
        }
    }

    // Checks run in order brand, brandId, platform, platformVersion and the first failure throws;
    // blank strings such as "  " are rejected like null, while environment may stay null and is
    // passed through unchecked.
    private fun BuilderContext.toTagContext(): TagContext {
        val brand = this.brand
        if (brand.isNullOrBlank()) {
            throw NpoTagException(
                "Brand should not be null or empty"
            )
        }
        val brandId = this.brandId
            ?: throw NpoTagException("BrandId can't be null in BuilderContext")

        val platform = this.platform
        if (platform.isNullOrBlank()) {
            throw NpoTagException(
                "Platform should not be null or empty"
            )
        }

        val platformVersion = this.platformVersion
        if (platformVersion.isNullOrBlank()) {
            throw NpoTagException(
                "PlatformVersion should not be null or empty"
            )
        }

        return TagContext(
            brand = brand,
            brandId = brandId,
            platform = platform,
            platformVersion = platformVersion,
            environment = environment,
            isDebug = isDebug,
        )
    }

    // Builds a Retrofit client for the NMO-DAM endpoint; MoshiConverterFactory.create() makes its
    // own Moshi rather than reusing the one built in create.
    private fun createDamIdService(
        timeProvider: TimeProvider,
        damIdManager: DamIdManager,
        idRepository: IdRepository,
        logger: Logger,
    ): DamIdService {
        val retrofit = Retrofit.Builder()
            .baseUrl(NMO_DAM_ID_ENDPOINT_URL)
            .addConverterFactory(MoshiConverterFactory.create())
            .build()
        val damApi = retrofit.create(NmoDamApi::class.java)
        return DamIdService(
            api = damApi,
            timeProvider = timeProvider,
            damIdManager = damIdManager,
            idRepository = idRepository,
            logger = logger
        )
    }

    companion object {
        /**
         * Read once when the class is initialized; setting the system property nmo.dam.url before
         * that replaces the default endpoint.
         */
        private val NMO_DAM_ID_ENDPOINT_URL = System.getProperty("nmo.dam.url", "https://nmonpoendpoint.2cnt.net")
        /**
         * Tag passed to DefaultLogger for every message the SDK logs.
         */
        private const val LOGGER_TAG = "NpoTagSDK"
    }
}
