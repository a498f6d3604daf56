/*
 * Bundles the two callbacks for when a player notification starts or is cancelled.
 */
package nl.telmelia.player.library.presentation.notifications

import android.app.Notification

data class NPONotificationListener internal constructor(
    val onNotificationStarted: (Int, Notification) -> Unit,
    val onNotificationCancelled: (Int) -> Unit,
)
