/*
 * Routes each TagEvent to one of two Piano trackers according to its event type. Page views and
 * supported clicks become named Piano events sent through PianoAnalytics. Stream events become
 * calls on the Media tracker, passing a position and the property map from EventMapper. Stream
 * positions are turned into Int values: truncated for live streams and scaled by 1000 otherwise. A
 * null click event or a null seek origin raises NpoTagException, and event types without a branch
 * are dropped silently.
 */
package nl.telmelia.tag.sdk.atinternet

import io.piano.analytics.PianoAnalytics
import io.piano.analytics.avinsights.Media
import nl.telmelia.tag.sdk.Logger
import nl.telmelia.tag.sdk.NpoTagException
import nl.telmelia.tag.sdk.model.ClickType
import nl.telmelia.tag.sdk.model.EventType.*
import nl.telmelia.tag.sdk.model.StreamEvent
import nl.telmelia.tag.sdk.model.TagEvent
import nl.telmelia.tag.sdk.requireStreamEvent

/**
 * This class is responsible for dispatching [TagEvent] to different trackers depending on
 * event type.
 *
 * @param pianoAnalytics main AtInternet tracker.
 * It is used to track simple events, e.g "page", "click".
 *
 * @param pianoMediaTracker AtInternets implementation of Media tracker.
 * It is used to track media start/stop/pause/seek
 *
 * @param eventMapper mapper transforms [TagEvent] to [Event]
 *
 * @param logger used to report unsupported click types
 */
class EventDispatcher(
    private val pianoAnalytics: PianoAnalytics,
    private val pianoMediaTracker: Media,
    private val eventMapper: EventMapper,
    private val logger: Logger,
) {
    /**
     * Keeps no state between calls, so the order of media tracker calls follows the order in which
     * events arrive here.
     */
    fun dispatch(event: TagEvent) {
        when (event.eventType) {
            PAGE_VIEW -> pianoAnalytics.sendEvent(eventMapper.toPianoEvent(event))
            CLICK -> {
                val clickType = event.pageEvent.clickEvent?.type
                    ?: throw NpoTagException("ClickEvent can't be null if eventType is $CLICK")

                // Other click types are logged at info level instead of sent, because
                // EventMapperImpl throws when mapping them.
                if (clickType !is ClickType.Other) {
                    pianoAnalytics.sendEvent(eventMapper.toPianoEvent(event))
                } else {
                    logger.i("ClickEvent of type ${clickType.name} is not supported by ATInternet")
                }
            }
            STREAM_WAYPOINT -> pianoMediaTracker.heartbeat(
                streamPositionMillis = event.requireStreamEvent().getCursorPosition(),
                properties = eventMapper.toPianoProperties(event))
            // A seek needs both ends: the origin from seekFrom and the target from the current
            // cursor position, each converted the same way.
            STREAM_SEEK -> {
                val seekFrom = event.requireStreamEvent().getSeekFromPosition()
                    ?: throw NpoTagException("SeekFrom parameter it required for $STREAM_SEEK event")
                pianoMediaTracker.seek(
                    seekFromMillis = seekFrom,
                    seekToMillis = event.requireStreamEvent().getCursorPosition(),
                    properties = eventMapper.toPianoProperties(event))
            }
            STREAM_PAUSE -> pianoMediaTracker.playbackPaused(
                streamPositionMillis = event.requireStreamEvent().getCursorPosition(),
                properties = eventMapper.toPianoProperties(event))

            STREAM_RESUME -> pianoMediaTracker.playbackResumed(
                streamPositionMillis = event.requireStreamEvent().getCursorPosition(),
                properties = eventMapper.toPianoProperties(event))

            // STREAM_LOAD below also calls bufferStart; the two are told apart only by their
            // completion events, which go to rebufferHeartbeat and bufferHeartbeat respectively.
            STREAM_BUFFERING -> pianoMediaTracker.bufferStart(
                streamPositionMillis = event.requireStreamEvent().getCursorPosition(),
                properties = eventMapper.toPianoProperties(event))

            STREAM_BUFFERING_COMPLETE -> pianoMediaTracker.rebufferHeartbeat(
                properties = eventMapper.toPianoProperties(event))

            STREAM_LOAD -> pianoMediaTracker.bufferStart(
                streamPositionMillis = event.requireStreamEvent().getCursorPosition(),
                properties = eventMapper.toPianoProperties(event))

            STREAM_LOAD_COMPLETE -> pianoMediaTracker.bufferHeartbeat(
                properties = eventMapper.toPianoProperties(event))

            STREAM_FULLSCREEN -> pianoMediaTracker.fullscreenOn(
                properties = eventMapper.toPianoProperties(event))
            STREAM_WINDOWED -> pianoMediaTracker.fullscreenOff(
                properties = eventMapper.toPianoProperties(event))
            STREAM_START -> pianoMediaTracker.playbackStart(
                streamPositionMillis = event.requireStreamEvent().getCursorPosition(),
                properties = eventMapper.toPianoProperties(event))
            // STREAM_COMPLETE and STREAM_STOP both end up as playbackStopped at the current cursor
            // position.
            STREAM_COMPLETE -> pianoMediaTracker.playbackStopped(
                streamPositionMillis = event.requireStreamEvent().getCursorPosition(),
                properties = eventMapper.toPianoProperties(event))
            STREAM_STOP -> pianoMediaTracker.playbackStopped(
                streamPositionMillis = event.requireStreamEvent().getCursorPosition(),
                properties = eventMapper.toPianoProperties(event))
            else -> {
                // ignore all other events
            }
        }
    }

    /**
     * Example: a VOD position of 12.3456 becomes 12345, while a live position of 12.9 becomes 12
     * because toInt truncates toward zero.
     */
    private fun StreamEvent.getCursorPosition(): Int =
        // live streams uses seconds
        if (streamContext.isLive) {
            streamPosition.toInt()
        } else {
            // vod streams use milliseconds
            secondsToMilliseconds(streamPosition)
        }

    /**
     * Mirrors getCursorPosition but keeps null when no seek origin is set, so STREAM_SEEK can
     * reject it; a VOD seekFrom of 30.5 becomes 30500.
     */
    private fun StreamEvent.getSeekFromPosition(): Int? =
        // live streams uses seconds
        if (streamContext.isLive) {
            seekFrom?.toInt()
        } else {
            // vod streams use milliseconds
            seekFrom?.let { secondsToMilliseconds(it) }
        }
}
