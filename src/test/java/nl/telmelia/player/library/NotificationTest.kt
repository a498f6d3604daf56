/*
 * Checks the media notification and the library's own media session over a catch-up source that
 * opens with an ad. The notification's title, session token and actions are checked, and play is
 * pressed through its action; pause, skip, previous and play then go through session commands. A
 * second setup with a compat token must post its own notification, and unload must clear them all.
 * Reflection helpers read the library session's metadata and call the platform session's dispatch
 * methods directly.
 */
package nl.telmelia.player.library

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.media.session.MediaSession
import android.media.session.MediaSessionManager.RemoteUserInfo
import android.os.Process
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.test.core.app.ApplicationProvider
import com.bitmovin.player.api.advertising.ima.StandInAdBreak
import java.util.concurrent.TimeUnit.SECONDS
import nl.telmelia.player.library.PlayerTestHost.catchUp
import nl.telmelia.player.library.PlayerTestHost.idle
import nl.telmelia.player.library.PlayerTestHost.load
import nl.telmelia.player.library.PlayerTestHost.player
import nl.telmelia.player.library.PlayerTestHost.sourceConfig
import nl.telmelia.player.library.domain.player.NPOPlayer
import nl.telmelia.player.library.presentation.bitmovin.NPOPlayerBitmovin
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class NotificationTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * A getter, so every read takes the shadow of the notification manager anew.
     */
    private val notifications get() = shadowOf(context.getSystemService(NotificationManager::class.java))

    @After
    fun settle() = PlayerTestHost.settle()

    @Test
    fun notificationAndMediaSessionShowTheSourceAndAnswerPlayPauseAndSkip() {
        val player = player(context)
        val appSession = MediaSession(context, "bvn") // the app's session, as VideoWrapper passes it
        player.setupPlayerNotificationManager(notificationChannelId = "bvn", notificationChannelName = tv.bvn.app.R.string.app_name,
            notificationChannelLogo = tv.bvn.app.R.drawable.ic_launcher_foreground, notificationId = 7, token = appSession.sessionToken)
        val source = sourceConfig(catchUp)
        player.load(source)

        // Id 7 is the notificationId passed to the setup above.
        val shown = notifications.getNotification(7)
        assertEquals(source.title, shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals(appSession.sessionToken, shown.extras.getParcelable(Notification.EXTRA_MEDIA_SESSION, MediaSession.Token::class.java))
        // Index 1 is therefore the play action, used on the next line.
        assertEquals(listOf("Rewind", "Play", "Fast forward"), shown.actions.map { it.title.toString() })
        shown.actions[1].actionIntent.send()
        idle(0.1)
        // The source opens with an ad, so the play press starts the ad first.
        assertTrue(player.isPlaying && player.isAdPlaying)

        val session = player.librarySession
        assertEquals(source.title, session.title)
        // During the pre-roll the session offers play and pause only; after it, skipping too.
        assertEquals(PlaybackStateCompat.STATE_PLAYING, session.controller.playbackState.state)
        // Masking with ACTION_SKIP_TO_NEXT gives zero: no skipping while the ad plays.
        assertEquals(0L, session.controller.playbackState.actions and PlaybackStateCompat.ACTION_SKIP_TO_NEXT)
        // One second past the ad break's length, so the content is playing.
        idle(StandInAdBreak.AD_DURATION_SECONDS + 1)
        session.command("dispatchPause")
        idle(0.1)
        assertTrue(player.isPaused)
        assertEquals(PlaybackStateCompat.STATE_PAUSED, session.controller.playbackState.state)
        assertTrue(session.controller.playbackState.actions and PlaybackStateCompat.ACTION_SKIP_TO_NEXT != 0L)
        val at = player.getCurrentTime(SECONDS)
        session.command("dispatchNext")
        idle(0.1)
        // Paused, so the clock stands still and next must add exactly ten seconds.
        assertEquals(at + 10, player.getCurrentTime(SECONDS), 0.0)
        session.command("dispatchPrevious")
        session.command("dispatchPlay")
        idle(0.1)
        assertTrue(player.isPlaying)
        // Previous undid the ten-second skip, back to at.
        assertEquals(at, player.getCurrentTime(SECONDS), 0.0)
        // Playing again, the middle action now reads Pause.
        assertEquals("Pause", notifications.getNotification(7).actions[1].title.toString())

        // The other kind of token, as an app with a compat session passes it.
        val compatSession = MediaSessionCompat(context, "bvn-compat")
        player.setupPlayerNotificationManager("bvn", tv.bvn.app.R.string.app_name, tv.bvn.app.R.drawable.ic_launcher_foreground, 8,
            compatSession.sessionToken)
        assertEquals(source.title, notifications.getNotification(8).extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        player.unload()
        idle(0.1)
        // Unload clears every notification, 7 and 8 alike.
        assertEquals(0, notifications.allNotifications.size)
    }

    // Robolectric has no media session service, so no controller's command reaches a session: the test reads what
    // the library's own session published and hands it commands the way that service does.
    private val NPOPlayer.librarySession: MediaSessionCompat
        get() = NPOPlayerBitmovin::class.java.getDeclaredField("mediaSession").apply { isAccessible = true }.get(this) as MediaSessionCompat

    /**
     * Calls MediaSession's private dispatch method of that name on the platform session under the
     * compat one, with this app's package, pid and uid as the caller.
     */
    private fun MediaSessionCompat.command(name: String) {
        MediaSession::class.java.getDeclaredMethod(name, RemoteUserInfo::class.java).apply { isAccessible = true }
            .invoke(mediaSession, RemoteUserInfo(context.packageName, Process.myPid(), Process.myUid()))
    }

    /**
     * The display title of the metadata last set on the session, null when none was set.
     */
    private val MediaSessionCompat.title: String?
        get() {
            val impl = MediaSessionCompat::class.java.getDeclaredField("mImpl").apply { isAccessible = true }.get(this)
            // The field may be declared on a superclass of the implementation, so the class chain
            // is walked up to the first class that declares it; firstNotNullOf throws if none
            // does.
            val field = generateSequence<Class<*>>(impl.javaClass) { it.superclass }.firstNotNullOf {
                runCatching { it.getDeclaredField("mMetadata") }.getOrNull()
            }
            return (field.apply { isAccessible = true }.get(impl) as MediaMetadataCompat?)?.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE)
        }
}
