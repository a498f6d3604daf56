/*
 * Reads the app's manifest meta-data and detects TV devices through the package manager, choosing
 * the getApplicationInfo overload by SDK level.
 */
package nl.telmelia.player.library.data.extensions

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle

/**
 * Null when the manifest declares no meta-data; API 33 and up needs the flags-object overload.
 */
fun Context.getMetadataBundle() : Bundle? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
    this.packageManager.getApplicationInfo(this.packageName, PackageManager.ApplicationInfoFlags.of(PackageManager.GET_META_DATA.toLong())).metaData
} else {
    @Suppress("DEPRECATION")
    this.packageManager.getApplicationInfo(this.packageName, PackageManager.GET_META_DATA).metaData
}

/**
 * Returns true only when the system reports the leanback feature, which this code treats as
 * television hardware.
 */
fun Context.isThisDeviceATelevision() = this.packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)
