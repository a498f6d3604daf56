/*
 * Bundles the dependencies a plugin receives when it is created: the Android context, brand id,
 * logger and clock. ATInternetPlugin reads all four.
 */
package nl.telmelia.tag.sdk

import android.content.Context
import nl.telmelia.tag.sdk.internal.utils.TimeProvider

data class PluginContext(
    val androidContext: Context,
    val brandId: Int,
    val logger: Logger,
    val timeProvider: TimeProvider
)
