package nl.telmelia.tag.sdk

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import localserver.LocalServer
import localserver.Recorded
import nl.telmelia.tag.sdk.atinternet.ATInternetPlugin
import nl.telmelia.tag.sdk.govolteplugin.GovoltePlugin
import nl.telmelia.tag.sdk.model.EnvironmentType
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** The host's part for the tag SDK's tests: the local server, a network with internet, and a fresh build. */
object TagTestHost {
    /**
     * Lazy and process-wide: the first use starts the server and points the hosts at it, and every
     * later test shares it.
     */
    val server: LocalServer by lazy { LocalServer.start().also { it.pointHostsHere() } }

    /** Builds the tag as the app does; each call stands for a new start of the process. */
    fun buildTag(context: Context, disabledNmoDam: Boolean = false): NpoTag {
        // Without this, a second build in the same process throws "NpoTag instance already
        // created".
        allowNewBuild()
        // The network gets internet before the build, so queued events can be sent from the start.
        withInternet(context)
        return NpoTag.builder().withContext(context).withBrand("tv.bvn.app", 0).withPlatform("app", "3.0.13")
            .withPluginsFactory { setOf(GovoltePlugin(it, server.url("govolte.url")), ATInternetPlugin(it)) }
            .withEnvironment(EnvironmentType.PROD).withDebug(false).withDisabledNmoDam(disabledNmoDam).build()
    }

    /** Gives the active network the internet capability (Robolectric resets it each test). */
    fun withInternet(context: Context) {
        val connectivityManager = context.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivityManager).setNetworkCapabilities(connectivityManager.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
    }

    /** Forgets the built instance, as a new start of the process does. */
    fun allowNewBuild() {
        // Touching the lazy server starts it and points the hosts here before any build reads
        // them.
        server
        // The "Kt" class holds the file's top-level declarations; renaming that file or the field
        // breaks this only at run time.
        Class.forName("nl.telmelia.tag.sdk.builder.npotag.NpoTagFactoryImplKt").getDeclaredField("isNpoTagCreated")
            .apply { isAccessible = true }.setBoolean(null, false)
    }

    /** Runs the main looper until [check] holds, 20 s at most; true when it did. */
    fun eventually(check: () -> Boolean): Boolean {
        // The deadline is 20 s; check runs once more at the end, so the result is the final state,
        // not a stale one.
        val end = System.currentTimeMillis() + 20_000
        while (!check() && System.currentTimeMillis() < end) {
            // idle runs the main looper's pending tasks; the sleep gives background threads time
            // to post new ones.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        return check()
    }

    /**
     * Runs the main looper until [count] requests at the host of [property] satisfy [filter], then a short while
     * more, so that a request that should not come has its chance to.
     */
    fun awaitRequests(property: String, count: Int, filter: (Recorded) -> Boolean): List<Recorded> {
        eventually { server.received(property).count(filter) >= count }
        // Waits 500 ms more after the match, so callers that assert an exact count also see late
        // extra requests.
        val settled = System.currentTimeMillis() + 500
        eventually { System.currentTimeMillis() > settled }
        return server.received(property).filter(filter)
    }

    /** The Govolte events that name [pageName], in the order they arrived. */
    fun govolteEvents(pageName: String, count: Int): List<JSONObject> =
        awaitRequests("govolte.url", count) { it.body.contains("\"pageName\":\"$pageName\"") }
            .map { JSONObject(it.body) }

    /** The analytics events that name [pageName], in the order they arrived. */
    fun analyticsEvents(pageName: String, count: Int): List<JSONObject> =
        awaitRequests("collect.domain", count) { it.body.contains("\"page\":\"$pageName\"") }
            .map { JSONObject(it.body).getJSONArray("events").getJSONObject(0) }
}
