// Stand-in for the video player SDK's PlayerNotificationManager and DefaultMediaDescriptor (not
// the real SDK). It creates the notification channel and posts a real Android media notification
// (NotificationManager) for the player's current source, with the title and description its
// media descriptor gives, rewind / play-pause / fast-forward actions that drive the player, and
// the media session token; it updates the notification on play and pause and cancels it when
// the source is unloaded, the player is destroyed or the player is taken away. The listener
// hears when the notification is first posted and when it is cancelled.
package com.bitmovin.player.ui.notification

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.AssetManager
import android.os.Build
import android.support.v4.media.session.MediaSessionCompat
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.ui.notification.NotificationListener

class PlayerNotificationManager(
    context: Context,
    val channelId: String,
    val notificationId: Int,
    private val mediaDescriptionAdapter: MediaDescriptionAdapter,
) {
    /** Gives the texts of the notification for the player's current source. */
    interface MediaDescriptionAdapter {
        fun getContentTitle(player: Player): CharSequence?
        fun getContentDescription(player: Player): CharSequence?
    }

    private val context = context.applicationContext ?: context
    private val notificationManager = this.context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    var notificationListener: NotificationListener? = null

    private var player: Player? = null
    private var mediaSessionToken: MediaSessionCompat.Token? = null
    private var colorized = false
    private var ongoing = true
    private var priority = NotificationCompat.PRIORITY_LOW
    private var smallIcon = android.R.drawable.ic_media_play
    private var fastForwardIncrementMs = 15_000L
    private var rewindIncrementMs = 5_000L

    /** The notification as last posted, or null while none is shown. */
    var currentNotification: Notification? = null
        private set

    private val refreshAction: (Event) -> Unit = { refresh() }
    private val cancelAction: (Event) -> Unit = { cancel() }

    private val actionReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val player = player ?: return
            when (intent.action) {
                ACTION_PLAY_PAUSE -> if (player.isPlaying) player.pause() else player.play()
                ACTION_REWIND -> player.seek((player.currentTime - rewindIncrementMs / 1000.0).coerceAtLeast(0.0))
                ACTION_FAST_FORWARD -> player.seek(player.currentTime + fastForwardIncrementMs / 1000.0)
            }
        }
    }
    private var receiverRegistered = false

    fun setPlayer(player: Player?) {
        if (player === this.player) return
        this.player?.let { old ->
            old.off(refreshAction)
            old.off(cancelAction)
            cancel()
        }
        this.player = player
        if (player == null) {
            if (receiverRegistered) {
                context.unregisterReceiver(actionReceiver)
                receiverRegistered = false
            }
            return
        }
        if (!receiverRegistered) {
            val filter = IntentFilter().apply {
                addAction(ACTION_PLAY_PAUSE)
                addAction(ACTION_REWIND)
                addAction(ACTION_FAST_FORWARD)
            }
            ContextCompat.registerReceiver(context, actionReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
            receiverRegistered = true
        }
        player.on(SourceEvent.Loaded::class, refreshAction)
        player.on(PlayerEvent.Playing::class, refreshAction)
        player.on(PlayerEvent.Paused::class, refreshAction)
        player.on(PlayerEvent.PlaybackFinished::class, refreshAction)
        player.on(SourceEvent.Unloaded::class, cancelAction)
        player.on(PlayerEvent.Destroy::class, cancelAction)
        refresh()
    }

    fun setMediaSessionToken(token: MediaSessionCompat.Token) {
        mediaSessionToken = token
        refresh()
    }

    fun setColorized(colorized: Boolean) {
        this.colorized = colorized
        refresh()
    }

    fun setOngoing(ongoing: Boolean) {
        this.ongoing = ongoing
        refresh()
    }

    fun setPriority(priority: Int) {
        this.priority = priority
        refresh()
    }

    fun setSmallIcon(smallIcon: Int) {
        if (smallIcon != 0) this.smallIcon = smallIcon
        refresh()
    }

    fun setFastForwardIncrementMs(fastForwardIncrementMs: Long) {
        this.fastForwardIncrementMs = fastForwardIncrementMs
    }

    fun setRewindIncrementMs(rewindIncrementMs: Long) {
        this.rewindIncrementMs = rewindIncrementMs
    }

    /** Posts or updates the notification while the player has a source, else cancels it. */
    @SuppressLint("MissingPermission")
    private fun refresh() {
        val player = player
        if (player?.source == null) {
            cancel()
            return
        }
        val playing = player.isPlaying
        val builder = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(smallIcon)
            .setContentTitle(mediaDescriptionAdapter.getContentTitle(player))
            .setContentText(mediaDescriptionAdapter.getContentDescription(player))
            .setColorized(colorized)
            .setOngoing(ongoing && playing)
            .setPriority(priority)
            .setOnlyAlertOnce(true)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .addAction(android.R.drawable.ic_media_rew, "Rewind", actionIntent(ACTION_REWIND, 1))
            .addAction(
                if (playing) android.R.drawable.ic_media_pause else android.R.drawable.ic_media_play,
                if (playing) "Pause" else "Play",
                actionIntent(ACTION_PLAY_PAUSE, 2),
            )
            .addAction(android.R.drawable.ic_media_ff, "Fast forward", actionIntent(ACTION_FAST_FORWARD, 3))
        val style = androidx.media.app.NotificationCompat.MediaStyle().setShowActionsInCompactView(0, 1, 2)
        mediaSessionToken?.let { style.setMediaSession(it) }
        builder.setStyle(style)
        val notification = builder.build()
        val first = currentNotification == null
        notificationManager.notify(notificationId, notification)
        currentNotification = notification
        if (first) notificationListener?.onNotificationStarted(notificationId, notification)
    }

    private fun cancel() {
        if (currentNotification == null) return
        notificationManager.cancel(notificationId)
        currentNotification = null
        notificationListener?.onNotificationCancelled(notificationId)
    }

    private fun actionIntent(action: String, requestCode: Int): PendingIntent =
        PendingIntent.getBroadcast(
            context,
            notificationId * 10 + requestCode,
            Intent(action).setPackage(context.packageName),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )

    companion object {
        private const val ACTION_PLAY_PAUSE = "com.bitmovin.player.ui.notification.PLAY_PAUSE"
        private const val ACTION_REWIND = "com.bitmovin.player.ui.notification.REWIND"
        private const val ACTION_FAST_FORWARD = "com.bitmovin.player.ui.notification.FAST_FORWARD"

        /** Creates the notification channel ([channelDescription] 0 = none) and the manager. */
        @JvmStatic
        fun createWithNotificationChannel(
            context: Context,
            channelId: String,
            channelName: Int,
            channelDescription: Int,
            notificationId: Int,
            mediaDescriptionAdapter: MediaDescriptionAdapter,
        ): PlayerNotificationManager {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel = NotificationChannel(channelId, context.getString(channelName), NotificationManager.IMPORTANCE_LOW)
                if (channelDescription != 0) channel.description = context.getString(channelDescription)
                (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(channel)
            }
            return PlayerNotificationManager(context, channelId, notificationId, mediaDescriptionAdapter)
        }
    }
}

/** Describes the current source by its config's title and description. */
class DefaultMediaDescriptor(val assetManager: AssetManager) : PlayerNotificationManager.MediaDescriptionAdapter {
    override fun getContentTitle(player: Player): CharSequence? = player.source?.config?.title
    override fun getContentDescription(player: Player): CharSequence? = player.source?.config?.description
}
