/*
 * Adds extension functions that let callers holding the general NPOPlayer type reach features of
 * the NPOPlayerBitmovin implementation. Each one casts the receiver and forwards its arguments
 * unchanged. The Unit-returning functions use a safe cast, so they do nothing on other
 * implementations. The functions that return a value use a hard cast and throw ClassCastException
 * instead.
 */
package nl.telmelia.player.library

import android.media.session.MediaSession
import android.support.v4.media.session.MediaSessionCompat
import android.view.Surface
import android.view.SurfaceHolder

import androidx.annotation.CheckResult
import androidx.lifecycle.Lifecycle

import com.bitmovin.player.api.Player

import nl.telmelia.player.library.domain.player.NPOPlayer
import nl.telmelia.player.library.presentation.bitmovin.NPOPlayerBitmovin
import nl.telmelia.player.library.presentation.notifications.NPONotificationManager

/**
 * The safe cast makes this a silent no-op when the receiver is not an NPOPlayerBitmovin.
 */
fun NPOPlayer.attachToLifecycle(lifecycle: Lifecycle) {
    (this as? NPOPlayerBitmovin)?.attachToLifecycle(lifecycle)
}

fun NPOPlayer.removeFromLifecycle(lifecycle: Lifecycle) {
    (this as? NPOPlayerBitmovin)?.removeFromLifecycle(lifecycle)
}

/**
 * A null surface is passed through as is, and the NPOPlayerBitmovin overload decides how to handle
 * it.
 */
fun NPOPlayer.setSurface(surface: Surface?) {
    (this as? NPOPlayerBitmovin)?.setSurface(surface)
}

fun NPOPlayer.setSurface(surfaceHolder: SurfaceHolder?) {
    (this as? NPOPlayerBitmovin)?.setSurface(surfaceHolder)
}

/**
 * Converts the platform MediaSession.Token into its compat form with
 * MediaSessionCompat.Token.fromToken, then calls the same NPOPlayerBitmovin method as the compat
 * overload below.
 */
fun NPOPlayer.setupPlayerNotificationManager(
    notificationChannelId: String,
    notificationChannelName: Int,
    notificationChannelLogo: Int,
    notificationId: Int,
    token: MediaSession.Token,
    priority: Int = 0
): NPONotificationManager =
    (this as NPOPlayerBitmovin)
        .setupPlayerNotificationManager(
            notificationChannelId,
            notificationChannelName,
            notificationChannelLogo,
            notificationId,
            MediaSessionCompat.Token.fromToken(token),
            priority
        )

/**
 * CheckResult flags callers that discard the returned manager.
 */
@CheckResult
fun NPOPlayer.setupPlayerNotificationManager(
    notificationChannelId: String,
    notificationChannelName: Int,
    notificationChannelLogo: Int,
    notificationId: Int,
    token: MediaSessionCompat.Token,
    priority: Int = 0
): NPONotificationManager =
    (this as NPOPlayerBitmovin)
        .setupPlayerNotificationManager(
            notificationChannelId,
            notificationChannelName,
            notificationChannelLogo,
            notificationId,
            token,
            priority
        )

/**
 * Exposes the underlying Player held by NPOPlayerBitmovin.
 */
fun NPOPlayer.getBitmovinPlayer(): Player =
    (this as NPOPlayerBitmovin).player

/** Logs a full screen switch.
 * This method should be called when there is a full screen switch, both when full screen is enabled and when it's disabled.
 * @param isFullScreen a boolean indicating if full screen is currently enabled or not.
 */
fun NPOPlayer.logFullScreenEvent(isFullScreen: Boolean) {
    (this as? NPOPlayerBitmovin)?.logFullScreenEvent(isFullScreen)
}
