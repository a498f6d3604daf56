package tv.bvn.app

import android.app.Activity
import android.app.Application
import android.content.ContentProvider
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import nl.telmelia.tag.sdk.TagTestHost
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The host's part of a start of the app under Robolectric, and no more: the local server and the settings that
 * point the hosts at it, Android's VM name (Retrofit then calls back on the main thread, as on a device), a network
 * with internet, the manifest's content providers (Robolectric does not start them), then the manifest's launcher
 * activity and the activity it starts. Test classes that start the app are lazy about the application
 * (`@LazyApplication(LazyLoad.ON)`), so that all this is in place before the application's onCreate.
 */
object AppHost {
    val server get() = TagTestHost.server

    /** The launcher activity of the last start. */
    lateinit var splash: Activity

    fun startApp(): MainActivity {
        System.setProperty("java.vm.name", "Dalvik")
        // a new process: no tag has been built in it yet
        TagTestHost.allowNewBuild()
        val app = ApplicationProvider.getApplicationContext<Application>()
        TagTestHost.withInternet(app)
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers.orEmpty()
            .sortedByDescending { it.initOrder }
            .forEach {
                @Suppress("UNCHECKED_CAST")
                Robolectric.setupContentProvider(Class.forName(it.name) as Class<ContentProvider>, it.authority)
            }

        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        splash = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<Activity>, launch).setup().get()
        val started = shadowOf(splash).nextStartedActivity
        return Robolectric.buildActivity(MainActivity::class.java, started).setup().get()
    }

    /** Runs the main looper until [done] holds, 20 s at most; true when it did. */
    fun runUntil(done: () -> Boolean): Boolean = TagTestHost.eventually(done)

    fun homeIsFilled(activity: Activity): Boolean =
        !activity.findViewById<TextView?>(R.id.home_program_title)?.text.isNullOrEmpty() &&
            (activity.findViewById<RecyclerView?>(R.id.home_recyler_today_List)?.adapter?.itemCount ?: 0) > 0

    /** The texts the screen shows, in the order of its views. */
    fun shownTexts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }
}
