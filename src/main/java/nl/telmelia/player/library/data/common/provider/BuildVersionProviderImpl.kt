/*
 * Reports the running device's Android API level, read from Build.VERSION.SDK_INT, through
 * BuildVersionProvider.
 */
package nl.telmelia.player.library.data.common.provider

import android.os.Build
import nl.telmelia.player.library.domain.common.provider.BuildVersionProvider

internal object BuildVersionProviderImpl : BuildVersionProvider {
    override fun currentVersion(): Int {
        return Build.VERSION.SDK_INT
    }
}
