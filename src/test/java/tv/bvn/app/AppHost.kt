package tv.bvn.app

import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.ContentProvider
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Message
import android.os.Messenger
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import nl.telmelia.tag.sdk.TagTestHost
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.util.UUID

/**
 * The host's part of a start of the app under Robolectric, and no more: the local server and the settings that
 * point the hosts at it, Android's VM name (Retrofit then calls back on the main thread, as on a device), a network
 * with internet, a stand-in of the Play services app's instance-id part, the manifest's content providers (Robolectric
 * does not start them), then the manifest's launcher activity and the activity it starts. Test classes that start
 * the app are lazy about the application (`@LazyApplication(LazyLoad.ON)`), so that all this is in place before the
 * application's onCreate.
 */
object AppHost {
    /**
     * The same server the tag SDK's tests use, so both parts see the same recorded requests.
     */
    val server get() = TagTestHost.server

    /** The launcher activity of the last start. */
    lateinit var splash: Activity

    /** The controller of the main activity of the last start. */
    lateinit var main: ActivityController<MainActivity>

    /** The tokens that the Play services stand-in made, in the order of the requests. */
    val tokens = mutableListOf<String>()

    fun startApp(): MainActivity {
        // This must be set before the application starts, or Retrofit's callbacks would not run on
        // the main thread.
        System.setProperty("java.vm.name", "Dalvik")
        // a new process: no tag has been built in it yet
        TagTestHost.allowNewBuild()
        val app = ApplicationProvider.getApplicationContext<Application>()
        TagTestHost.withInternet(app)
        playServices(app)
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers.orEmpty()
            .sortedByDescending { it.initOrder }
            .forEach {
                @Suppress("UNCHECKED_CAST")
                Robolectric.setupContentProvider(Class.forName(it.name) as Class<ContentProvider>, it.authority)
            }

        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        splash = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<Activity>, launch).setup().get()
        // Main is built from the intent that the launcher activity started, so that intent's
        // extras reach it.
        val started = shadowOf(splash).nextStartedActivity
        main = Robolectric.buildActivity(MainActivity::class.java, started).setup()
        return main.get()
    }

    /**
     * A plain stand-in of the Play services app (a host program on the device): its package, known to the package
     * manager with the permission and the instance-id receiver that the served client looks for, answers each token
     * request through the reply Messenger that the request carries, with a token made from the request's id and sender.
     * Its version code is below 12000000: the served client then sends the request as a broadcast (on Android O and
     * later with the action TOKEN_REQUEST) rather than to a bound service.
     */
    private fun playServices(app: Application) {
        val gms = "com.google.android.gms"
        val request = "com.google.iid.TOKEN_REQUEST"
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = gms
            @Suppress("DEPRECATION")
            versionCode = 11_910_000
            // The permission is recorded as granted.
            requestedPermissions = arrayOf("com.google.android.c2dm.permission.SEND")
            requestedPermissionsFlags = intArrayOf(PackageInfo.REQUESTED_PERMISSION_GRANTED)
        })
        val receiver = ComponentName(gms, "$gms.iid.InstanceIdReceiver")
        shadowOf(app.packageManager).addOrUpdateReceiver(ActivityInfo().apply { packageName = gms; name = receiver.className })
        // Without this filter the token request broadcast resolves to no receiver of the Play
        // services package.
        shadowOf(app.packageManager).addIntentFilterForReceiver(receiver, IntentFilter(request))
        app.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // The request's id arrives wrapped as "|ID|…|"; the reply wraps it the same way
                // before the token.
                val id = intent.getStringExtra("kid")!!.removeSurrounding("|ID|", "|")
                // A name-based UUID: the same sender and id always give the same token.
                val token = UUID.nameUUIDFromBytes("${intent.getStringExtra("sender")}|$id".toByteArray()).toString()
                // Recorded before the reply is sent, so tokens.last() is set by the time the
                // client can see the token.
                tokens += token
                @Suppress("DEPRECATION")
                intent.getParcelableExtra<Messenger>("google.messenger")!!.send(Message.obtain().apply {
                    obj = Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "|ID|$id|$token")
                })
            }
        }, IntentFilter(request), Context.RECEIVER_EXPORTED)
    }

    /** Runs the main looper until [done] holds, 20 s at most; true when it did. */
    fun runUntil(done: () -> Boolean): Boolean = TagTestHost.eventually(done)

    /**
     * Both the header title and the today list must be filled; a missing view counts as not
     * filled.
     */
    fun homeIsFilled(activity: Activity): Boolean =
        !activity.findViewById<TextView?>(R.id.home_program_title)?.text.isNullOrEmpty() &&
            (activity.findViewById<RecyclerView?>(R.id.home_recyler_today_List)?.adapter?.itemCount ?: 0) > 0

    /** The texts the screen shows, in the order of its views. */
    fun shownTexts(view: View): List<String> = when {
        // isShown is false when the view or any ancestor is not visible, so hidden subtrees add
        // nothing.
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }
}
