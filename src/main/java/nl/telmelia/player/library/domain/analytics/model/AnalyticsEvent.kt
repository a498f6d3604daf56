/*
 * Sealed hierarchy of analytics events that a tracker receives through logEvent, so a when over it
 * is exhaustive. Events fall into three branches: playback events carrying a player position,
 * button events carrying a toggle state or nothing, and click events carrying a position for
 * fullscreen or windowed changes.
 */
package nl.telmelia.player.library.domain.analytics.model

sealed class AnalyticsEvent {
    /**
     * Every playback event exposes one position, so a handler can read it without matching the
     * concrete subtype.
     */
    sealed class PlaybackEvent(
        val position: Double,
    ) : AnalyticsEvent() {
        class TimeEvent(
            position: Double,
        ) : PlaybackEvent(position)

        class StartEvent(
            position: Double,
        ) : PlaybackEvent(position)

        class PauseEvent(
            position: Double,
        ) : PlaybackEvent(position)

        class StopEvent(
            position: Double,
        ) : PlaybackEvent(position)

        class ResumeEvent(
            position: Double,
        ) : PlaybackEvent(position)

        /**
         * The shared position holds the seek target, and seekFrom keeps the starting point;
         * seeking from 10.0 to 42.0 reports position 42.0.
         */
        class SeekingEvent(
            val seekFrom: Double,
            seekTo: Double,
        ) : PlaybackEvent(seekTo)

        class CompleteEvent(
            position: Double,
        ) : PlaybackEvent(position)

        class LoadEvent(
            position: Double
        ) : PlaybackEvent(position)

        class LoadCompleteEvent(
            position: Double
        ) : PlaybackEvent(position)

        class BufferingEvent(
            position: Double,
        ) : PlaybackEvent(position)

        class BufferingCompleteEvent(
            position: Double,
        ) : PlaybackEvent(position)
    }

    /**
     * Classes carry the new toggle state, while objects are single shared instances with no data.
     */
    sealed class ButtonEvent : AnalyticsEvent() {
        class PlayPauseEvent(
            val isPlayPressed: Boolean,
        ) : ButtonEvent()

        class MuteUnmuteEvent(
            val isMuted: Boolean,
        ) : ButtonEvent()

        class FullscreenEvent(
            val goingFullscreen: Boolean,
        ) : ButtonEvent()

        class PiPEvent(
            val isPiPEnabled: Boolean,
        ) : ButtonEvent()

        object CastButtonEvent : ButtonEvent()

        object SettingsEvent : ButtonEvent()

        object WatchFromStartEvent : ButtonEvent()

        object GoBackToLiveEvent : ButtonEvent()

        object PlayNextClickEvent : ButtonEvent()

        object PlayNextAutoClickEvent : ButtonEvent()

        object PlayNextCancelEvent : ButtonEvent()
    }

    /**
     * Kept apart from PlaybackEvent, so a when on PlaybackEvent does not cover these even though
     * both carry a position.
     */
    sealed class ClickEvent(
        val position: Double,
    ) : AnalyticsEvent() {
        class FullscreenEvent(
            position: Double,
        ) : ClickEvent(position)

        class WindowedEvent(
            position: Double,
        ) : ClickEvent(position)
    }
}
