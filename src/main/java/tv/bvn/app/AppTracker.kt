/*
 * Singleton that builds one NpoTag in initialize and reuses it for every page view. Each track
 * call builds a fresh page tracker from it and sends a pageView. initialize must run first, since
 * reading the lateinit npoTag before that throws UninitializedPropertyAccessException.
 */
package tv.bvn.app

import android.content.Context

import nl.telmelia.tag.sdk.NpoTag
import nl.telmelia.tag.sdk.TagPlugin
import nl.telmelia.tag.sdk.atinternet.ATInternetPlugin
import nl.telmelia.tag.sdk.govolteplugin.GovoltePlugin
import nl.telmelia.tag.sdk.model.EnvironmentType

internal object AppTracker {

    lateinit var npoTag: NpoTag
        private set

    fun initialize(context: Context) {
        npoTag = NpoTag
            .builder()
            .withContext(context)
            .withBrand("tv.bvn.app", 0)
            .withPlatform("app", "3.0.13")
            .withPluginsFactory { pluginContext ->
                setOf<TagPlugin>(
                    GovoltePlugin(pluginContext, System.getProperty("govolte.url", "https://tracking.example/")),
                    ATInternetPlugin(pluginContext),
                )
            }
            .withEnvironment(EnvironmentType.PROD)
            .withDebug(false)
            .withDisabledNmoDam(false)
            .build()
    }

    fun track(
        page: String,
        chapter1: String,
        chapter2: String? = null,
        chapter3: String? = null,
        programName: String? = null
    ) {
        createTrackerAndTrack(page, chapter1, chapter2, chapter3, programName)
    }

    private fun createTrackerAndTrack(
        page: String,
        chapter1: String,
        chapter2: String?,
        chapter3: String?,
        programName: String?
    ) {
        // A null programName is sent as an empty string. Only the first custom label is set, to
        // "Android".
        npoTag.pageTrackerBuilder()
            .withPageName(page).withProgram(programName ?: "")
            .withChapters(chapter1, chapter2, chapter3)
            .withCustomLabels("Android", null, null, null, null).build().pageView()
    }
}
