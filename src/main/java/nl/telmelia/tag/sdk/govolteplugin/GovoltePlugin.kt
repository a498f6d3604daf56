/*
 * Sends tracking events to a Govolte endpoint over Retrofit, after a throttler has decided whether
 * and when each submitted event goes on an EventQueue. The queue calls back into handleEvent for
 * every event it releases, and start and stop only start and stop that queue. handleEvent waits
 * until a network with internet access is reported, dispatches the event through EventDispatcher,
 * and retries on failure. The Moshi instance built here, with its ClickType subtype mapping, goes
 * to the queue, while Retrofit gets its own converter from MoshiConverterFactory.create().
 */
package nl.telmelia.tag.sdk.govolteplugin

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.delay
import nl.telmelia.tag.sdk.PluginContext
import nl.telmelia.tag.sdk.TagPlugin
import nl.telmelia.tag.sdk.govolteplugin.internal.EventDispatcher
import nl.telmelia.tag.sdk.govolteplugin.internal.EventMapper
import nl.telmelia.tag.sdk.govolteplugin.internal.EventMapperImpl
import nl.telmelia.tag.sdk.govolteplugin.internal.network.GovolteApi
import nl.telmelia.tag.sdk.govolteplugin.internal.queue.EventQueue
import nl.telmelia.tag.sdk.model.ClickType
import nl.telmelia.tag.sdk.model.TagEvent
import nl.telmelia.tag.sdk.throttler.EventThrottler
import nl.telmelia.tag.sdk.throttler.EventThrottlerImpl
import nl.telmelia.tag.sdk.throttler.ThrottlerConfig
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import java.net.ConnectException
import java.net.SocketTimeoutException
import kotlin.time.Duration.Companion.seconds

class GovoltePlugin(
    private val pluginContext: PluginContext,
    baseUrl: String,
) : TagPlugin {

    companion object {
        private const val MAX_RETRIES = 3
        private const val RETRY_DELAY = 5000L
        private const val CHECK_NETWORK_PERIOD = 1000L
    }

    /**
     * ClickType values are written with a "type" field that names the subclass, so
     * ClickType.Download is tagged "download" and read back as Download.
     */
    private val clickTypeAdapterFactory = PolymorphicJsonAdapterFactory
        .of(ClickType::class.java, "type")
        .withSubtype(ClickType.Download::class.java, "download")
        .withSubtype(ClickType.Navigation::class.java, "navigation")
        .withSubtype(ClickType.Action::class.java, "action")
        .withSubtype(ClickType.Exit::class.java, "exit")
        .withSubtype(ClickType.Other::class.java, "other")

    /**
     * Because it is added with addLast, the reflective Kotlin adapter only serves types that
     * neither the ClickType factory nor Moshi's built-in adapters handle.
     */
    private val moshi = Moshi.Builder()
        .addLast(KotlinJsonAdapterFactory())
        .add(clickTypeAdapterFactory)
        .build()

    private val retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(MoshiConverterFactory.create())
        .build()

    private val api = retrofit.create(GovolteApi::class.java)
    private val eventMapper: EventMapper = EventMapperImpl()
    private val eventDispatcher = EventDispatcher(api, eventMapper)

    /**
     * The queue runs this suspending callback for each event, so every send starts at attempt 0
     * with no initial delay.
     */
    private val queue = EventQueue(
        context = pluginContext.androidContext,
        moshi = moshi,
        logger = pluginContext.logger,
    ) { handleEvent(it) }

    /**
     * With a zero first-period interval no waypoint of the first 30 seconds is held back for
     * spacing; after that one waypoint per 30 seconds is sent.
     */
    private val eventThrottler: EventThrottler = EventThrottlerImpl(
        pluginContext.timeProvider,
        ThrottlerConfig(
            firstPeriodInterval = 0.seconds,
            firstPeriod = 30.seconds,
            defaultEventInterval = 30.seconds,
        ),
    )

    override fun start() = queue.start()

    override fun submit(event: TagEvent) {
        // The throttler passes the event into the lambda only when it lets it through, so events
        // it holds back or drops never reach the queue.
        eventThrottler.throttleIfNecessary(event) { queue.add(it) }
    }

    override fun stop() = queue.stop()

    /**
     * The callback runs straight away, with no session data.
     */
    override fun getSerializedSessionInfo(onSessionInfoRetrieved: (Map<String, Any>) -> Unit) {
        onSessionInfoRetrieved(emptyMap())
    }

    // Connection errors are retried indefinitely; other errors restart the whole
    // attempt with a growing delay, up to MAX_RETRIES times.
    private suspend fun handleEvent(tagEvent: TagEvent, attempt: Int = 0) {
        // This gives a growing back-off: attempt 0 waits 0 ms, attempt 1 waits 5 s, attempt 2
        // waits 10 s and attempt 3 waits 15 s.
        delay(RETRY_DELAY * attempt)
        runCatching {
            // The loop ends only when a dispatch succeeds. Timeouts and refused connections stay
            // inside it, and any other exception escapes to onFailure.
            while (true) {
                try {
                    waitForNetwork()
                    eventDispatcher.dispatch(tagEvent)
                    break
                } catch (e: SocketTimeoutException) {
                    pluginContext.logger.w("Connection timeout while sending an event. Retrying...", e)
                    delay(RETRY_DELAY)
                } catch (e: ConnectException) {
                    pluginContext.logger.w("Connection failed while sending an event. Retrying...", e)
                    delay(RETRY_DELAY)
                }
            }
        }.onFailure { throwable ->
            if (attempt < MAX_RETRIES) {
                pluginContext.logger.w("Error occurred while sending an event", throwable)
                handleEvent(tagEvent, attempt + 1)
            } else {
                pluginContext.logger.e("Error occurred while sending an event", throwable)
            }
        }
    }

    private suspend fun waitForNetwork() {
        // The network is checked once a second with no limit, so this can suspend for as long as
        // the device stays offline.
        while (!isNetworkAvailable()) {
            pluginContext.logger.i("Can't send event. Network is unavailable")
            delay(CHECK_NETWORK_PERIOD)
        }
    }

    private fun isNetworkAvailable(): Boolean {
        val connectivityManager = pluginContext
            .androidContext
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // On Q and later, a missing active network or missing capabilities counts as offline. On
        // older versions, any connected network counts as online.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ?: false
        } else {
            @Suppress("DEPRECATION")
            connectivityManager.allNetworkInfo.any { it?.isConnected ?: false }
        }
    }
}
