// Stand-in for the video player SDK's notification listener (not the real SDK).
package com.bitmovin.player.api.ui.notification

import android.app.Notification

interface NotificationListener {
    fun onNotificationStarted(notificationId: Int, notification: Notification)
    fun onNotificationCancelled(notificationId: Int)
}
