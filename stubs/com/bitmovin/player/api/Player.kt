// Stand-in for the video player SDK's Player API and player configuration (not the real SDK):
// the interface the player library drives, its factory, and the config objects it builds. The
// behaviour behind it is in PlayerStandIn.kt.
package com.bitmovin.player.api

import android.content.Context
import android.view.Surface
import android.view.SurfaceHolder
import com.bitmovin.player.api.advertising.AdItem
import com.bitmovin.player.api.advertising.AdvertisingConfig
import com.bitmovin.player.api.analytics.AnalyticsPlayerConfig
import com.bitmovin.player.api.buffer.BufferApi
import com.bitmovin.player.api.buffer.BufferConfig
import com.bitmovin.player.api.casting.RemoteControlConfig
import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.event.EventEmitter
import com.bitmovin.player.api.source.Source

/**
 * Only part of the SDK's Player API: members such as volume and skipAd are absent here.
 */
interface Player : EventEmitter<Event> {
    val config: PlayerConfig
    val source: Source?

    val isLive: Boolean
    val isPlaying: Boolean
    val isPaused: Boolean
    val isMuted: Boolean
    val isAd: Boolean
    val isCasting: Boolean
    var playbackSpeed: Float

    /** VOD: seconds from the start. Live: the playhead as a UNIX time in seconds. */
    val currentTime: Double
    /** Seconds; infinite for live, 0 before a source has loaded. */
    val duration: Double
    /** Live: the playhead's offset from the live edge, 0 at the edge, negative behind it. */
    val timeShift: Double
    /** Live: how far behind the live edge playback may go (negative). 0 for VOD. */
    val maxTimeShift: Double
    val buffer: BufferApi

    fun load(source: Source)
    fun unload()
    fun play()
    fun pause()
    fun seek(time: Double)
    /** Live: a value <= 0 is an offset from the live edge, a positive one an absolute UNIX time. */
    fun timeShift(offset: Double)
    fun mute()
    fun unmute()
    fun scheduleAd(adItem: AdItem)

    fun setSurface(surface: Surface?)
    fun setSurface(surfaceHolder: SurfaceHolder?)

    fun onStart()
    fun onResume()
    fun onPause()
    fun onStop()
    fun destroy()
}

fun Player(context: Context, playerConfig: PlayerConfig, analyticsConfig: AnalyticsPlayerConfig): Player =
    StandInPlayer(context, playerConfig, analyticsConfig)

class PlaybackConfig(var isAutoplayEnabled: Boolean = false)

class PlayerConfig(
    val playbackConfig: PlaybackConfig = PlaybackConfig(),
    val bufferConfig: BufferConfig = BufferConfig(),
) {
    var advertisingConfig: AdvertisingConfig = AdvertisingConfig()

    private var remoteControl = RemoteControlConfig()

    fun setRemoteControlConfig(remoteControlConfig: RemoteControlConfig) {
        remoteControl = remoteControlConfig
    }

    fun getRemoteControlConfig(): RemoteControlConfig = remoteControl
}
