/*
 * Implements the tagging entry point. It keeps the current user and brand context, builds tag
 * events from page events and sends each one to every registered plugin. The mutable `tagContext`
 * is changed by `login` and `logout` and read by `dispatch` and `serializedSessionInfo`. Plugins
 * are started when the object is constructed. Dispatching runs asynchronously in the injected
 * coroutine scope, while the two id getters block the calling thread until their suspend calls
 * finish.
 */
package nl.telmelia.tag.sdk.internal.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import nl.telmelia.tag.sdk.Logger
import nl.telmelia.tag.sdk.NpoTag
import nl.telmelia.tag.sdk.TagPlugin
import nl.telmelia.tag.sdk.builder.pagetracker.PageTrackerFactoryImpl
import nl.telmelia.tag.sdk.builder.pagetracker.step.PageBuilderNameStep
import nl.telmelia.tag.sdk.internal.data.DamIdService
import nl.telmelia.tag.sdk.internal.domain.id.DamIdManager
import nl.telmelia.tag.sdk.internal.domain.id.PartyIdManager
import nl.telmelia.tag.sdk.internal.domain.id.RandomIdGenerator
import nl.telmelia.tag.sdk.internal.domain.id.SessionIdManager
import nl.telmelia.tag.sdk.internal.domain.model.TagContext
import nl.telmelia.tag.sdk.model.EventType
import nl.telmelia.tag.sdk.model.EventType.PAGE_VIEW
import nl.telmelia.tag.sdk.model.PageEvent
import nl.telmelia.tag.sdk.model.TagEvent

internal class NpoTagImpl(
    internal var tagContext: TagContext,
    internal val inferredContextProvider: InferredContextProvider,
    internal val platformContextProvider: PlatformContextProvider,
    private val partyIdManager: PartyIdManager,
    private val sessionIdManager: SessionIdManager,
    private val damIdManager: DamIdManager?,
    private val randomIdGenerator: RandomIdGenerator,
    internal val damIdService: DamIdService?,
    internal val plugins: Set<TagPlugin>,
    private val coroutineScope: CoroutineScope,
    private val exceptionHandler: CoroutineExceptionHandler,
    internal val logger: Logger,
    private val moshi: Moshi
) : NpoTag, PageEventDispatcher, CoroutineScope {

    /**
     * Delegating to the injected scope means `launch` in `dispatch` runs on that scope's
     * dispatcher and job, so cancelling that scope also stops pending dispatches.
     */
    override val coroutineContext: CoroutineContext
        get() = coroutineScope.coroutineContext

    /**
     * The adapter is created on the first read of `serializedSessionInfo`, not at construction.
     */
    private val jsonMapAdapter: JsonAdapter<Map<*, *>> by lazy { moshi.adapter(Map::class.java) }

    init {
        // Runs once per instance, before any event can be dispatched.
        plugins.forEach { it.start() }
    }

    override fun login(
        userId: String,
        userProfile: String,
        userSubscription: String,
        userPseudoId: String
    ) {
        // The whole context is replaced by a copy. Coroutines launched by `dispatch` read
        // `tagContext` when they run, so a login made right after a dispatch call may already
        // appear in that event.
        tagContext = tagContext.copy(
            userId = userId,
            userProfile = userProfile,
            userSubscription = userSubscription,
            userPseudoId = userPseudoId
        )
    }

    override fun logout() {
        // User id, profile and pseudo id are cleared on logout and the subscription falls back to
        // "anonymous".
        tagContext = tagContext.copy(
            userId = null,
            userProfile = null,
            userSubscription = "anonymous",
            userPseudoId = null
        )
    }

    override val partyId: String get() {
        // `runBlocking` blocks the caller's thread until the suspend call returns.
        return runBlocking {
            partyIdManager.getPartyId().tagId.value
        }
    }

    @Suppress("UNCHECKED_CAST")
    override val serializedSessionInfo: String get() {
        return runBlocking {
            val partyIdValue = partyIdManager.getPartyId().tagId.value
            // Reads the existing session id with `false` as the argument.
            val sessionId = sessionIdManager.getSessionId(false).tagId.value

            // `nmoId` is null when no DAM id manager was supplied.
            val dataMap = mutableMapOf<String, Any?>(
                "brand" to tagContext.brand,
                "brandId" to tagContext.brandId,
                "platform" to tagContext.platform,
                "platformVersion" to tagContext.platformVersion,
                "govoltePartyId" to partyIdValue,
                "sessionId" to sessionId,
                "npoSubscription" to tagContext.userSubscription,
                "npoUserId" to tagContext.userId,
                "npoProfileId" to tagContext.userProfile,
                "npoPseudoId" to tagContext.userPseudoId,
                "nmoId" to damIdManager?.getDamId()
            )

            // Plugin entries are added after the base keys, so a plugin key such as "sessionId"
            // overwrites the base value, and later plugins overwrite earlier ones.
            plugins.forEach { plugin ->
                dataMap.putAll(plugin.getSerializedSessionInfo())
            }

            return@runBlocking jsonMapAdapter.toJson(dataMap)
        }
    }

    override fun dispatch(eventType: EventType, pageEvent: PageEvent) {
        // Returns at once without waiting for the work. Any exception thrown inside goes to
        // `exceptionHandler`.
        launch(exceptionHandler) {

            // Inferred and platform context are fetched per event. For example, a non-page-view
            // event built from a page with error code 404 is sent with a null error code.
            val tagEvent = TagEvent(
                eventType,
                inferredContextProvider.provideInferredContext(eventType),
                platformContextProvider.providePlatformContext(),
                tagContext,
                if (eventType != PAGE_VIEW) pageEvent.withoutErrorCode() else pageEvent
            )

            // Every plugin receives the same `TagEvent` instance, one after another in the set's
            // iteration order.
            plugins.forEach {
                it.submit(tagEvent)
            }

            if (eventType == PAGE_VIEW) {
                // DAM id submission is attempted only after page views, and only once the plugins
                // have received the event.
                damIdService?.trySubmitDamId()
            }

            logger.i("${tagEvent.eventType} event has been dispatched with parameters: $tagEvent")
        }
    }

    override fun pageTrackerBuilder(): PageBuilderNameStep {
        // Each call creates a new factory. This instance fills two of the factory's arguments.
        return PageBuilderNameStep(
            PageTrackerFactoryImpl(this, this, randomIdGenerator, logger),
            logger
        )
    }

    // Ensuring error codes are not sent with any other event type than PAGE_VIEW
    private fun PageEvent.withoutErrorCode(): PageEvent = this.copy(
        pageContext = this.pageContext.copy(errorCode = null)
    )

    /**
     * Turns the plugin's callback API into a suspend call that resumes with the map the callback
     * delivers.
     */
    private suspend fun TagPlugin.getSerializedSessionInfo(): Map<String, Any> = suspendCoroutine {
        this.getSerializedSessionInfo(it::resume)
    }

}
