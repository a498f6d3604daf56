package nl.telmelia.player.library.presentation.notifications

import android.app.Notification
import com.bitmovin.player.api.ui.notification.NotificationListener
import com.bitmovin.player.ui.notification.PlayerNotificationManager
import nl.telmelia.player.library.domain.player.NPOPlayer
import nl.telmelia.player.library.presentation.bitmovin.NPOPlayerBitmovin

class NPONotificationManager internal constructor(
    private val playerNotificationManager: PlayerNotificationManager,
) {
    /**
     * Sets the notification listener, to listen to start/cancel events.
     *
     * @param notificationListener The notification listener.
     */
    fun setListener(
        notificationListener: NPONotificationListener?,
    ) {
        // Passing null removes any previously set listener; each call replaces the earlier one.
        playerNotificationManager.notificationListener =
            notificationListener?.let { listener ->
                object : NotificationListener {
                    // Adapter forwarding Bitmovin events unchanged to the library-level listener.
                    override fun onNotificationStarted(notificationId: Int, notification: Notification) {
                        listener.onNotificationStarted(notificationId, notification)
                    }

                    override fun onNotificationCancelled(notificationId: Int) {
                        listener.onNotificationCancelled(notificationId)
                    }
                }
            }
    }

    /**
     * Sets the player for which the notification manager should create a notification
     * to display in the notification center (scrubbing bar, artwork, title, ...)
     *
     * @param npoPlayer The player; only a Bitmovin-backed player is supported, otherwise the player is cleared.
     */
    fun setPlayer(npoPlayer: NPOPlayer) {
        // Any player that is not NPOPlayerBitmovin yields null here, which detaches the
        // notification from its current player.
        playerNotificationManager.setPlayer((npoPlayer as? NPOPlayerBitmovin)?.player)
    }
}
