// Stand-in for the analytics SDK's PianoAnalytics (not served by any registry): a small working
// replacement that keeps one instance and a visitor id (kept across starts) and sends each event,
// with its name and properties, over HTTP to the configured collect domain.
package io.piano.analytics

import android.content.Context
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.UUID
import java.util.concurrent.Executors
import org.json.JSONArray
import org.json.JSONObject

class PianoAnalytics private constructor(context: Context) {
    private val preferences = context.getSharedPreferences("PianoAnalytics", Context.MODE_PRIVATE)
    private val sender = Executors.newSingleThreadExecutor()
    private var configuration = Configuration.Builder().build()

    fun interface OnGetModelListener {
        fun onGetModel(model: Model)
    }

    fun setConfiguration(configuration: Configuration) {
        this.configuration = configuration
    }

    fun getModel(listener: OnGetModelListener) {
        listener.onGetModel(Model(visitorId()))
    }

    fun sendEvent(event: Event) {
        val collectDomain = configuration.collectDomain ?: return
        val base = if (collectDomain.startsWith("http")) collectDomain else "https://$collectDomain"
        val url = "$base/event?s=${configuration.site}&idclient=${URLEncoder.encode(visitorId(), "UTF-8")}"
        val body = JSONObject().put(
            "events", JSONArray().put(JSONObject().put("name", event.name).put("data", JSONObject(event.data)))
        ).toString()
        sender.execute {
            runCatching {
                val connection = URL(url).openConnection() as HttpURLConnection
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json")
                connection.outputStream.use { it.write(body.toByteArray()) }
                connection.responseCode
                connection.disconnect()
            }
        }
    }

    @Synchronized
    private fun visitorId(): String = preferences.getString(VISITOR_ID, null)
        ?: UUID.randomUUID().toString().also { preferences.edit().putString(VISITOR_ID, it).apply() }

    companion object {
        private const val VISITOR_ID = "visitorId"
        private var instance: PianoAnalytics? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): PianoAnalytics =
            instance ?: PianoAnalytics(context.applicationContext ?: context).also { instance = it }
    }
}
