/*
 * Application subclass that holds app-wide UI flags and sets up tracking and the Cast context at
 * process start.
 */
package tv.bvn.app

import androidx.fragment.app.FragmentManager
import androidx.multidex.MultiDexApplication

import com.google.android.gms.cast.framework.CastContext

class BVNAndroidApplication : MultiDexApplication() {
    var manager: FragmentManager? = null

    var searchShow = true

    var isTablet = false
    var isActive = false
    var fullscreen: Boolean = false
    var fullscreenLive: Boolean = false
    var fullscreenVOD: Boolean = false

    override fun onCreate() {
        super.onCreate()
        // Runs before any screen can call AppTracker.track, so npoTag is already set when it is
        // first read.
        AppTracker.initialize(this)

        CastContext.getSharedInstance(this)
    }
}
