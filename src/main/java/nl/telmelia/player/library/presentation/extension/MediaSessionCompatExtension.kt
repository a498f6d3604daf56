/*
 * Connects an NPOPlayer with a MediaSessionCompat in both directions: player events push the title
 * metadata and the playback state into the session, and the session's transport callbacks drive
 * the player. connectToPlayerStates registers both, then publishes an initial STATE_NONE state.
 * Each state update asks the player for its allowed actions, position in milliseconds, media id
 * and speed, and the lower-level overload builds and sets the PlaybackStateCompat from them.
 */
package nl.telmelia.player.library.presentation.extension

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import java.util.concurrent.TimeUnit
import nl.telmelia.player.library.domain.common.model.PlayerListener
import nl.telmelia.player.library.domain.common.model.PlayerSource
import nl.telmelia.player.library.domain.player.NPOPlayer

private const val MEDIA_ACTIONS_PLAY_PAUSE =
    PlaybackStateCompat.ACTION_PLAY or PlaybackStateCompat.ACTION_PAUSE or
            PlaybackStateCompat.ACTION_PLAY_PAUSE

/**
 * Adds skip next and previous to play/pause; it is used only when jumping is allowed.
 */
private const val MEDIA_ACTIONS_ALL = MEDIA_ACTIONS_PLAY_PAUSE or PlaybackStateCompat.ACTION_SKIP_TO_NEXT or
        PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS

fun MediaSessionCompat.connectToPlayerStates(npoPlayer: NPOPlayer) {
    npoPlayer.eventEmitter.addListener(object : PlayerListener {
        override fun onSourceLoaded(currentPosition: Double, playerSource: PlayerSource) {
            val data = MediaMetadataCompat.Builder()
                .putString(
                    MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE,
                    npoPlayer.npoSourceConfig?.title
                )
                .build()
            setMetadata(data)
        }

        override fun onPaused(currentPosition: Double, isAd: Boolean) {
            updatePlaybackState(this@connectToPlayerStates, PlaybackStateCompat.STATE_PAUSED, npoPlayer)
        }

        override fun onPlaying(currentPosition: Double, isAd: Boolean) {
            // The session is marked active once playback starts, and onDestroy clears it again.
            isActive = true
            updatePlaybackState(this@connectToPlayerStates, PlaybackStateCompat.STATE_PLAYING, npoPlayer)
        }

        // An ad start is reported as playing; the actions then depend on whether the player
        // reports an ad playing.
        override fun onAdStarted(adIndex: Int, duration: Double, totalAdCount: Int) {
            updatePlaybackState(this@connectToPlayerStates, PlaybackStateCompat.STATE_PLAYING, npoPlayer)
        }

        override fun onDestroy(currentPosition: Double) {
            isActive = false
        }
    })
    setCallback(object : MediaSessionCompat.Callback() {
        override fun onPlay() {
            super.onPlay()
            npoPlayer.play()
        }

        override fun onPause() {
            super.onPause()
            npoPlayer.pause()
        }

        // Stop only pauses the player and does not release it.
        override fun onStop() {
            super.onStop()
            npoPlayer.pause()
        }

        // Skip requests become relative jumps within the current source, not track changes.
        override fun onSkipToNext() {
            npoPlayer.jumpForward()
        }

        override fun onSkipToPrevious() {
            npoPlayer.jumpBackward()
        }
    })

    updatePlaybackState(this, PlaybackStateCompat.STATE_NONE, npoPlayer)
}

private fun updatePlaybackState(
    mediaSession: MediaSessionCompat,
    state: Int,
    npoPlayer: NPOPlayer
) {
    // && binds tighter than ||, so only play/pause is offered during an ad or on a live stream
    // without DVR, e.g. live with hasDvr false.
    val actions = if (npoPlayer.isAdPlaying || npoPlayer.isLive && !npoPlayer.hasDvr) {
        MEDIA_ACTIONS_PLAY_PAUSE
    } else {
        MEDIA_ACTIONS_ALL
    }

    // Without a source config or unique id the media id is 0; for "ab" it is 97 + 98 = 195.
    updatePlaybackState(
        mediaSession,
        state,
        actions,
        npoPlayer.getCurrentTime(TimeUnit.MILLISECONDS),
        // The media id is the sum of the character codes of the unique id
        npoPlayer.npoSourceConfig?.uniqueId?.sumOf { it.code }?.toLong() ?: 0L,
        npoPlayer.playbackSpeed
    )
}

private fun updatePlaybackState(
    mediaSession: MediaSessionCompat,
    state: Int,
    playbackActions: Long,
    position: Double,
    mediaId: Long,
    playbackSpeed: Float
) {
    val stateBuilder = PlaybackStateCompat.Builder()
        .setActiveQueueItemId(mediaId)
        .setState(state, position.toLong(), playbackSpeed)
    stateBuilder.setActions(playbackActions)
    mediaSession.setPlaybackState(stateBuilder.build())
}
