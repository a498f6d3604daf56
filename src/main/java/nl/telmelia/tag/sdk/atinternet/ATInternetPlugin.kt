/*
 * Forwards SDK tag events to Piano Analytics. At construction it fetches the Piano instance for
 * the Android context and wires a media tracker, an event mapper and a dispatcher, which is given
 * the shared logger. start() applies the collect domain and site configuration. Each submitted
 * event is handed to a throttler set up with the context's clock, and that throttler alone decides
 * whether the dispatcher sends it. Session info is collected on a main-thread coroutine and
 * returned through a callback.
 */
package nl.telmelia.tag.sdk.atinternet

import io.piano.analytics.Configuration
import io.piano.analytics.PianoAnalytics
import io.piano.analytics.avinsights.Media
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import nl.telmelia.tag.sdk.DefaultCoroutineScope
import nl.telmelia.tag.sdk.PluginContext
import nl.telmelia.tag.sdk.TagPlugin
import nl.telmelia.tag.sdk.model.TagEvent
import nl.telmelia.tag.sdk.throttler.EventThrottler
import nl.telmelia.tag.sdk.throttler.EventThrottlerImpl
import nl.telmelia.tag.sdk.throttler.ThrottlerConfig

class ATInternetPlugin(private val pluginContext: PluginContext) :
    TagPlugin, CoroutineScope by DefaultCoroutineScope() {
    private val pianoAnalytics: PianoAnalytics = PianoAnalytics.getInstance(
        pluginContext.androidContext
    )
    /**
     * The tracker wraps the same Piano instance, and its sessionId is reported as avSessionId in
     * the session info.
     */
    private val pianoMediaTracker: Media = Media(pianoAnalytics)
    private val eventMapper: EventMapper = EventMapperImpl()
    private val eventDispatcher: EventDispatcher = EventDispatcher(
        pianoAnalytics,
        pianoMediaTracker,
        eventMapper,
        pluginContext.logger
    )

    // Events pass through the throttler before they are dispatched to Piano
    private val eventThrottler: EventThrottler = EventThrottlerImpl(
        timeProvider = pluginContext.timeProvider,
        config = ThrottlerConfig(
            defaultEventInterval = 60.seconds,
            firstPeriodInterval = 10.seconds,
            firstPeriod = 60.seconds
        )
    )

    /**
     * Starting only pushes the configuration to Piano and launches no work.
     */
    override fun start() {
        configurePiano()
    }

    /**
     * This is a no-op: the scope's job is not cancelled, so a pending session-info callback can
     * still fire after stop.
     */
    override fun stop() = Unit

    override fun submit(event: TagEvent) {
        // submit never calls the dispatcher itself. It passes eventDispatcher::dispatch to the
        // throttler, which decides whether and when dispatch runs.
        eventThrottler.throttleIfNecessary(event, eventDispatcher::dispatch)
    }

    override fun getSerializedSessionInfo(onSessionInfoRetrieved: (Map<String, Any>) -> Unit) {
        // submit returns at once, and the callback later runs on the main thread once Piano has
        // supplied the visitor id. sessionId is read at that later moment, not when the request is
        // made.
        launch {
            onSessionInfoRetrieved(
                mapOf(
                    "atVisitorId" to getPianoVisitorId(),
                    "avSessionId" to pianoMediaTracker.sessionId
                )
            )
        }
    }

    private fun configurePiano() {
        // The site is the brand id from the plugin context, and visitors are identified by UUIDs.
        val configuration = Configuration.Builder()
            .withCollectDomain(BASE_DOMAIN)
            .withSite(pluginContext.brandId)
            .withVisitorIDType(Configuration.VisitorIDType.UUID)
            .build()
        pianoAnalytics.setConfiguration(configuration)
    }

    // Suspends until Piano delivers its model with the visitor id
    private suspend fun getPianoVisitorId(): String = suspendCoroutine { continuation ->
        pianoAnalytics.getModel { model ->
            continuation.resume(model.visitorId)
        }
    }

    companion object {
        /**
         * Read once, when the companion is initialised. The system property collect.domain
         * overrides the default.
         */
        private val BASE_DOMAIN = System.getProperty("collect.domain", "collect.broadcaster.example")
    }
}
