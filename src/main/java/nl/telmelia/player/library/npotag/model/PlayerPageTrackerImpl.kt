/*
 * Turns the player's analytics events into calls on the tag SDK. initializeTracker builds a
 * per-stream StreamTracker from the stream configuration and player info. logEvent then sends
 * playback and fullscreen or windowed clicks to that tracker, and sends button presses to the page
 * tracker as page clicks. The stream tracker is the only mutable state: until initializeTracker
 * builds it, or after resetStreamTracker clears it, stream events are dropped through safe calls,
 * while button clicks are still logged. Playback events are also skipped whenever a cast session
 * is connected.
 */
package nl.telmelia.player.library.npotag.model

import nl.telmelia.player.library.domain.analytics.model.AnalyticsEvent
import nl.telmelia.player.library.domain.analytics.model.PlayerPageTracker
import nl.telmelia.player.library.domain.analytics.model.StreamConfiguration
import nl.telmelia.player.library.domain.common.enums.AVType
import nl.telmelia.player.library.domain.player.cast.CastingStatusProvider
import nl.telmelia.player.library.domain.player.model.PlayerInfo
import nl.telmelia.tag.sdk.NpoTag
import nl.telmelia.tag.sdk.model.ClickType
import nl.telmelia.tag.sdk.tracker.PageTracker
import nl.telmelia.tag.sdk.tracker.StreamTracker

class PlayerPageTrackerImpl(
  private val pageTracker: PageTracker,
  private val playerInfo: PlayerInfo,
  private val npoTag: NpoTag,
  private val castingStatusProvider: CastingStatusProvider
) : PlayerPageTracker {

  /**
   * Null until initializeTracker succeeds and again after resetStreamTracker; every stream-level
   * call below goes through ?. and is silently skipped while null.
   */
  private var streamTracker: StreamTracker? = null

  override fun initializeTracker(streamConfiguration: StreamConfiguration) {
    // A null isLiveStream returns before anything is built, which leaves any tracker from an
    // earlier call in place rather than clearing it.
    val isLiveStream = streamConfiguration.isLiveStream ?: return

    // Live streams have no fixed length, so -1 is reported instead
    val streamLength = when {
      // For live streams the configured streamLengthInSeconds is ignored; for on-demand streams a
      // missing length aborts initialization the same way a missing live flag does.
      isLiveStream -> StreamConfiguration.FIXED_DURATION_LIVE_STREAMS
      else -> streamConfiguration.streamLengthInSeconds ?: return
    }

    // A null avType, or one whose key equals AVType.UNKNOWN's key, skips the build; return@let
    // leaves only the lambda, which is also the end of the method.
    streamConfiguration.avType?.let { streamAvType ->

      val avType = streamAvType.key
        .takeIf { it != AVType.UNKNOWN.key }
        ?: return@let

      // Overwrites any previous tracker, so calling initializeTracker again for a new stream
      // replaces the old one without a reset.
      streamTracker = pageTracker.streamTrackerBuilder()
        .withStreamLength(streamLength)
        .withStreamId(streamConfiguration.streamId)
        .withPlayerId(playerInfo.playerId)
        .withAVType(avType)
        .withPlayerVersion(playerInfo.playerVersion)
        .withSkoPlayerVersion(playerInfo.skoPlayerVersion)
        .withLiveStream(isLiveStream)
        .build()
    }
  }

  override fun logEvent(analyticsEvent: AnalyticsEvent) {
    when (analyticsEvent) {
      is AnalyticsEvent.PlaybackEvent -> logPlaybackEvent(analyticsEvent)
      is AnalyticsEvent.ClickEvent -> logClickEvent(analyticsEvent)
      is AnalyticsEvent.ButtonEvent -> logButtonEvent(analyticsEvent)
    }
  }

  /**
   * True only between a successful initializeTracker and the next resetStreamTracker; a call that
   * returned early does not change the answer.
   */
  override fun isTrackerInitialized(): Boolean {
    return streamTracker != null
  }

  /**
   * Reads session info straight from the tag SDK and does not depend on the stream tracker having
   * been built.
   */
  override suspend fun getSessionData(): String {
    return npoTag.serializedSessionInfo
  }

  override fun resetStreamTracker() {
    streamTracker = null
  }

  /**
   * These go to the stream tracker, so unlike button events they are lost when no tracker has been
   * built.
   */
  private fun logClickEvent(event: AnalyticsEvent.ClickEvent) {
    when(event) {
      is AnalyticsEvent.ClickEvent.FullscreenEvent -> streamTracker?.fullscreen(event.position)
      is AnalyticsEvent.ClickEvent.WindowedEvent -> streamTracker?.windowed(event.position)
    }
  }

  /**
   * Each button maps to a click name plus chapter2 and chapter3; for example, MuteUnmuteEvent with
   * isMuted true logs name "volume-mute" under "settings"/"playback" with an Action click type.
   */
  private fun logButtonEvent(event: AnalyticsEvent.ButtonEvent) {
    when(event) {
      is AnalyticsEvent.ButtonEvent.SettingsEvent -> logPageClick(entryPoint = "settings", chapter2 = CHAPTER2_SETTINGS, chapter3 = CHAPTER3_BUTTON)
      is AnalyticsEvent.ButtonEvent.MuteUnmuteEvent -> logPageClick(entryPoint = "volume-${if (event.isMuted) "mute" else "unmute"}", chapter2 = CHAPTER2_SETTINGS, chapter3 = CHAPTER3_PLAYBACK)
      is AnalyticsEvent.ButtonEvent.FullscreenEvent -> logPageClick(entryPoint = "fullscreen-${if (event.goingFullscreen) "enabled" else "disabled"}", chapter2 = CHAPTER2_SETTINGS, chapter3 = CHAPTER3_PLAYBACK)
      is AnalyticsEvent.ButtonEvent.PlayPauseEvent -> logPageClick(entryPoint = "playback-${if (event.isPlayPressed) "play" else "pause"}", chapter2 = CHAPTER2_SETTINGS, chapter3 = CHAPTER3_PLAYBACK)
      is AnalyticsEvent.ButtonEvent.PiPEvent -> logPageClick(entryPoint = "screen-${if (event.isPiPEnabled) "detach" else "attach"}", chapter2 = CHAPTER2_SETTINGS, chapter3 = CHAPTER3_SCREEN)
      // These cases are singleton objects, so they are matched by equality rather than with is.
      AnalyticsEvent.ButtonEvent.CastButtonEvent -> logPageClick(entryPoint = "chromecast", chapter2 = CHAPTER2_SETTINGS, chapter3 = CHAPTER3_SCREEN)
      AnalyticsEvent.ButtonEvent.GoBackToLiveEvent -> logPageClick(entryPoint = "live", chapter2 = CHAPTER2_SETTINGS, chapter3 = CHAPTER3_BUTTON)
      // Only the three play-next cases pass ClickType.Navigation and use the
      // end_of_content/next_episode chapters; every other button keeps the default Action type.
      AnalyticsEvent.ButtonEvent.PlayNextClickEvent -> logPageClick(entryPoint = "playnext-click", chapter2 = CHAPTER2_PLAY_NEXT, chapter3 = CHAPTER3_PLAY_NEXT, clickType = ClickType.Navigation())
      AnalyticsEvent.ButtonEvent.PlayNextAutoClickEvent -> logPageClick(entryPoint = "playnext-autoclick", chapter2 = CHAPTER2_PLAY_NEXT, chapter3 = CHAPTER3_PLAY_NEXT, clickType = ClickType.Navigation())
      AnalyticsEvent.ButtonEvent.PlayNextCancelEvent -> logPageClick(entryPoint = "cancelnext-click", chapter2 = CHAPTER2_PLAY_NEXT, chapter3 = CHAPTER3_PLAY_NEXT, clickType = ClickType.Navigation())
      AnalyticsEvent.ButtonEvent.WatchFromStartEvent -> logPageClick(entryPoint = "watch-from-start", chapter2 = CHAPTER2_SETTINGS, chapter3 = CHAPTER3_BUTTON)
    }
  }

  private fun logPlaybackEvent(event: AnalyticsEvent.PlaybackEvent) {
    // While casting, every playback event is dropped, whatever the tracker state.
    if (castingStatusProvider.isCastingConnected) return

    when (event) {
      is AnalyticsEvent.PlaybackEvent.SeekingEvent -> streamTracker?.seek(event.seekFrom, event.position)
      is AnalyticsEvent.PlaybackEvent.TimeEvent -> streamTracker?.time(event.position)
      is AnalyticsEvent.PlaybackEvent.BufferingCompleteEvent -> streamTracker?.bufferingComplete(event.position)
      is AnalyticsEvent.PlaybackEvent.BufferingEvent -> streamTracker?.buffering(event.position)
      is AnalyticsEvent.PlaybackEvent.CompleteEvent -> streamTracker?.complete(event.position)
      is AnalyticsEvent.PlaybackEvent.LoadCompleteEvent -> streamTracker?.loadComplete(event.position)
      is AnalyticsEvent.PlaybackEvent.LoadEvent -> streamTracker?.load(event.position)
      is AnalyticsEvent.PlaybackEvent.PauseEvent -> streamTracker?.pause(event.position)
      is AnalyticsEvent.PlaybackEvent.ResumeEvent -> streamTracker?.resume(event.position)
      is AnalyticsEvent.PlaybackEvent.StartEvent -> streamTracker?.start(event.position)
      is AnalyticsEvent.PlaybackEvent.StopEvent -> streamTracker?.stop(event.position)
    }
  }

  /**
   * chapter1 is always derived from the player id, so a player id of "42" gives "player_42".
   */
  private fun logPageClick(entryPoint: String, chapter2: String, chapter3: String, clickType : ClickType = ClickType.Action()) {
    pageTracker.click(
      name = entryPoint,
      type = clickType,
      chapter1 = "player_${playerInfo.playerId}",
      chapter2 = chapter2,
      chapter3 = chapter3
    )
  }

  private companion object {
    const val CHAPTER2_SETTINGS = "settings"

    const val CHAPTER2_PLAY_NEXT = "end_of_content"

    const val CHAPTER3_BUTTON = "button"

    const val CHAPTER3_SCREEN = "screen"

    const val CHAPTER3_PLAYBACK = "playback"

    const val CHAPTER3_PLAY_NEXT = "next_episode"
  }
}
