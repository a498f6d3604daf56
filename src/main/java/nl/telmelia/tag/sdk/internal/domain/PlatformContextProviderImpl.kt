/*
 * Builds a PlatformContext describing the device screen, a user agent string and the SDK version.
 * Screen size, density and user agent are read once at construction. Each providePlatformContext
 * call copies that snapshot and swaps in the current orientation. The user agent joins the host
 * app's package name and version with the device manufacturer, model and OS release.
 */
package nl.telmelia.tag.sdk.internal.domain

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import nl.telmelia.tag.sdk.internal.domain.model.PlatformContext
import nl.telmelia.tag.sdk.internal.domain.model.ScreenOrientation

internal class PlatformContextProviderImpl(private val context: Context) : PlatformContextProvider {

    /**
     * Runs at construction, so the context and package manager must already be usable then. Width
     * and height keep their construction-time values after later rotations, and the PORTRAIT set
     * here is always replaced in providePlatformContext.
     */
    private val initialPlatformContext: PlatformContext = with(context.resources.displayMetrics) {
        PlatformContext(
            screenHeightPx = heightPixels,
            screenWidthPx = widthPixels,
            screenPixelRatio = density,
            screenOrientation = ScreenOrientation.PORTRAIT,
            userAgent = getUserAgent(),
            sdkVersion = "2.0.4"
        )
    }

    override fun providePlatformContext(): PlatformContext {
        return initialPlatformContext.copy(screenOrientation = getScreenOrientation())
    }

    private fun getScreenOrientation(): ScreenOrientation {
        // Every orientation other than landscape, including undefined, maps to PORTRAIT.
        return if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ScreenOrientation.LANDSCAPE
        } else {
            ScreenOrientation.PORTRAIT
        }
    }

    @Suppress("DEPRECATION")
    private fun getUserAgent(): String {
        val packageName = context.packageName

        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        val osVersion = Build.VERSION.RELEASE
        val sdk = Build.VERSION.SDK_INT

        val packageInfo: PackageInfo?
        var packageVersion: String
        var versionNumber: Long

        try {
            packageInfo = context.packageManager.getPackageInfo(packageName, 0)
            packageVersion = packageInfo.versionName ?: UNKNOWN_VERSION_NAME
            // longVersionCode exists only from API 28 (P); older releases expose the int
            // versionCode, which is widened to Long.
            versionNumber = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                packageInfo.longVersionCode
            } else {
                packageInfo.versionCode.toLong()
            }
        } catch (e: PackageManager.NameNotFoundException) {
            // If the package is not found, the user agent shows "unknown(-1)" as the app version.
            packageVersion = UNKNOWN_VERSION_NAME
            versionNumber = UNKNOWN_VERSION_CODE
        }
        // Example: "com.app/1.2(12) (Google; Pixel; Android 14 SDK 34) nl.telmelia.tag.sdk/2.0.4".
        val userAgentPrefix = "$packageName/$packageVersion($versionNumber) " +
                "($manufacturer; $model; Android $osVersion SDK $sdk)"

        // The suffix repeats the sdkVersion literal above, so the two must be changed together.
        return userAgentPrefix + " nl.telmelia.tag.sdk/2.0.4"
    }

    companion object {
        private const val UNKNOWN_VERSION_CODE = -1L
        private const val UNKNOWN_VERSION_NAME = "unknown"
    }
}
