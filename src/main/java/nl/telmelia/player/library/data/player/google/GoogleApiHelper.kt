/*
 * Reports whether Google Play services are usable on the device, using the application context
 * that initializeDI stores. Call initializeDI first, because later calls keep the first context.
 */
package nl.telmelia.player.library.data.player.google

import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import nl.telmelia.player.library.domain.extensions.tryCatchOrNull

internal object GoogleApiHelper {
    @Volatile
    internal lateinit var applicationContext: Context

    internal fun initializeDI(context: Context) {
        if (!this::applicationContext.isInitialized) {
            synchronized(this) {
                this.applicationContext = context.applicationContext
            }
        }
    }

    fun isGooglePlayServicesAvailable(): Boolean {
        // When tryCatchOrNull gives null, the result is false.
        return tryCatchOrNull {
            val googleApi = GoogleApiAvailability.getInstance()
            // Only ConnectionResult.SUCCESS counts as available. Every other status code gives
            // false.
            googleApi.isGooglePlayServicesAvailable(applicationContext) == ConnectionResult.SUCCESS
        } ?: false
    }
}
