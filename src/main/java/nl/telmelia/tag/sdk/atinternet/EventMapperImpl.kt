/*
 * Builds the Piano payloads for a TagEvent. toPianoProperties flattens page, platform, stream and
 * click context into one string-keyed map. toPianoEvent wraps that map in a named Event for page
 * views and clicks only. Stream event types throw from toPianoEvent; EventDispatcher routes those
 * through the media tracker with toPianoProperties alone. Click types become lowercase Piano names
 * through toAtInternetClickType, which throws for ClickType.Other in both public methods.
 */
package nl.telmelia.tag.sdk.atinternet

import io.piano.analytics.Event
import nl.telmelia.tag.sdk.NpoTagException
import nl.telmelia.tag.sdk.model.ClickType
import nl.telmelia.tag.sdk.model.EventType.*
import nl.telmelia.tag.sdk.model.TagEvent

class EventMapperImpl: EventMapper {

    @Throws(NpoTagException::class)
    override fun toPianoEvent(event: TagEvent): Event {
        // The when is used as an expression with no else, so adding an EventType value fails
        // compilation here until it gets a branch; a Download click, for example, maps to the name
        // click.download.
        return when(event.eventType) {
            PAGE_VIEW -> Event("page.display", toPianoProperties(event))
            // For ClickType.Other this throws, so callers must filter
            // Other first, as EventDispatcher does.
            CLICK -> Event("click.${event.pageEvent.clickEvent?.type?.let { toAtInternetClickType(it) }}", toPianoProperties(event))
            STREAM_WAYPOINT,
            STREAM_SEEK,
            STREAM_PAUSE,
            STREAM_RESUME,
            STREAM_COMPLETE,
            STREAM_BUFFERING,
            STREAM_BUFFERING_COMPLETE,
            STREAM_LOAD,
            STREAM_LOAD_COMPLETE,
            STREAM_START,
            STREAM_FULLSCREEN,
            STREAM_WINDOWED,
            RECOMMENDATION_OFFER,
            RECOMMENDATION_CHOICE,
            STREAM_STOP -> throw NpoTagException("${event.eventType} can't be mapped to PianoEvent")
        }
    }

    override fun toPianoProperties(event: TagEvent): Map<String, Any?> {
        // Page and context keys are always present even when their values are null; c_nmo_02 is 1
        // only when the page name is exactly home, otherwise 0.
        val properties = mutableMapOf<String, Any?>(
            // Page and context vars
            "page" to event.pageEvent.pageContext.pageName,
            "page_chapter1" to event.pageEvent.pageContext.chapter1,
            "page_chapter2" to event.pageEvent.pageContext.chapter2,
            "page_chapter3" to event.pageEvent.pageContext.chapter3,
            "location" to event.pageEvent.pageContext.location,
            "referrer" to event.pageEvent.pageContext.referrer,
            "platform" to event.tagContext.platform,
            "platform_version" to event.tagContext.platformVersion,
            "sdk_version" to event.platformContext.sdkVersion,
            "contextID" to event.pageEvent.pageContext.contentContextId,
            "user_type" to event.tagContext.userSubscription,
            "ise_keyword" to event.pageEvent.pageContext.queryContext,
            "customlabel_1" to event.pageEvent.pageContext.customLabel1,
            "customlabel_2" to event.pageEvent.pageContext.customLabel2,
            "customlabel_3" to event.pageEvent.pageContext.customLabel3,
            "customlabel_4" to event.pageEvent.pageContext.customLabel4,
            "customlabel_5" to event.pageEvent.pageContext.customLabel5,
            "error_code" to event.pageEvent.pageContext.errorCode,
            "programma" to event.pageEvent.pageContext.program,
            "omroep" to event.pageEvent.pageContext.broadcasters,
            "c_nmo_02" to if(event.pageEvent.pageContext.pageName == "home") 1 else 0,
            "cs_fpid" to event.inferredContext.damId
        )

        // STREAM variables
        event.pageEvent.streamEvent?.apply {
            // Inside with(streamContext) the receiver is the context, so this@apply is needed to
            // read the live offsets from the StreamEvent itself.
            with(streamContext) {
                // Duration is always converted to milliseconds, live or not; a length of 90.5 is
                // stored as 90500.
                properties["av_content_duration"] = secondsToMilliseconds(streamLength)
                properties["av_content_id"] = streamId
                properties["av_content_type"] = avType
                properties["av_player"] = playerId
                properties["player_version"] = playerVersion
                properties["av_player_version"] = skoPlayerVersion
                properties["av_broadcasting_type"] = if (isLive) "live" else "clip"
                // The live offset keys are added only for live streams, so VOD property maps lack
                // them entirely.
                if (isLive) {
                    properties["live_offset_sec"] = this@apply.liveOffset
                    properties["live_offset_from_sec"] = this@apply.liveOffsetFrom
                }
            }
        }

        // CLICK vars
        event.pageEvent.clickEvent?.apply {
            properties["click"] = name
            // This throws NpoTagException when the click type is Other, for any event type that
            // carries such a click event.
            properties["event_name"] = toAtInternetClickType(type)
            properties["click_chapter1"] = chapter1
            properties["click_chapter2"] = chapter2
            properties["click_chapter3"] = chapter3
        }

        return properties
    }

    /**
     * Returns Any?; the Other branch throws, as it can't be sent to AtInternet.
     */
    private fun toAtInternetClickType(type: ClickType): Any? = when(type) {
        is ClickType.Action -> "action"
        is ClickType.Download -> "download"
        is ClickType.Exit -> "exit"
        is ClickType.Navigation -> "navigation"
        is ClickType.Other -> throw NpoTagException("ClickType.Other can't be sent to AtInternet")
    }
}
