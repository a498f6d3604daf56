/*
 * Converts a TagEvent into the GovolteEvent payload by reading its inferred, platform, tag and
 * page contexts. toGovolteEvent fills the top-level fields and hands each nested block to a
 * private extension function. The stream, recommendation and click blocks are null when the event
 * lacks the matching sub-event. Enum values become fixed strings through when expressions, and
 * timestamps are written in UTC by one formatter held by the instance.
 */
package nl.telmelia.tag.sdk.govolteplugin.internal

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import nl.telmelia.tag.sdk.govolteplugin.internal.network.model.ChaptersParameters
import nl.telmelia.tag.sdk.govolteplugin.internal.network.model.ClickParameters
import nl.telmelia.tag.sdk.govolteplugin.internal.network.model.CustomLabels
import nl.telmelia.tag.sdk.govolteplugin.internal.network.model.DestinationsParameters
import nl.telmelia.tag.sdk.govolteplugin.internal.network.model.GovolteEvent
import nl.telmelia.tag.sdk.govolteplugin.internal.network.model.NpoParameters
import nl.telmelia.tag.sdk.govolteplugin.internal.network.model.Parameters
import nl.telmelia.tag.sdk.govolteplugin.internal.network.model.RecommendationParameters
import nl.telmelia.tag.sdk.govolteplugin.internal.network.model.ScreenParameters
import nl.telmelia.tag.sdk.govolteplugin.internal.network.model.StreamParameters
import nl.telmelia.tag.sdk.govolteplugin.internal.network.model.TopspinParameters
import nl.telmelia.tag.sdk.internal.domain.model.ScreenOrientation
import nl.telmelia.tag.sdk.internal.domain.model.TagContext
import nl.telmelia.tag.sdk.model.ClickType
import nl.telmelia.tag.sdk.model.EnvironmentType
import nl.telmelia.tag.sdk.model.EventType
import nl.telmelia.tag.sdk.model.PageEvent
import nl.telmelia.tag.sdk.model.RecommendationEvent
import nl.telmelia.tag.sdk.model.StreamEvent
import nl.telmelia.tag.sdk.model.TagEvent

internal class EventMapperImpl : EventMapper {

    // Format to RFC 3339 time
    private val dateFormat = SimpleDateFormat(
        "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
        Locale.ENGLISH
    ).apply { timeZone = TimeZone.getTimeZone("UTC") }

    /**
     * IDs and the new-party and new-session flags come from inferredContext, while errorCode
     * always reads pageEvent.pageContext, so click and stream events also carry their page's error
     * code.
     */
    override fun toGovolteEvent(event: TagEvent): GovolteEvent {
        return GovolteEvent(
            eventType = event.eventType.toGovolteEventType(),
            clientTimestampIso = event.inferredContext.timestamp.toRFC3339(),
            errorCode = event.pageEvent.pageContext.errorCode,
            eventId = event.inferredContext.eventId,
            isNewPartyId = event.inferredContext.isPartyIdNew,
            isNewSessionId = event.inferredContext.isSessionIdNew,
            partyId = event.inferredContext.partyId,
            sessionId = event.inferredContext.sessionId,
            sdkVersion = event.platformContext.sdkVersion,
            parameters = event.toParameters()
        )
    }

    /**
     * Reads the receiver as epoch milliseconds, as Date(Long) does, and formats it in UTC, so 0
     * gives 1970-01-01T00:00:00.000Z and 1500 gives 1970-01-01T00:00:01.500Z.
     */
    private fun Long.toRFC3339() = dateFormat.format(Date(this))

    /**
     * The when has no else branch, so a new EventType value fails to compile here until it gets a
     * string; PAGE_VIEW is sent as contentView, and the two recommendation types lose their
     * prefix.
     */
    private fun EventType.toGovolteEventType(): String = when (this) {
        EventType.PAGE_VIEW -> "contentView"
        EventType.CLICK -> "click"
        EventType.STREAM_WAYPOINT -> "streamWaypoint"
        EventType.STREAM_SEEK -> "streamSeek"
        EventType.STREAM_PAUSE -> "streamPause"
        EventType.STREAM_RESUME -> "streamResume"
        EventType.STREAM_COMPLETE -> "streamComplete"
        EventType.STREAM_BUFFERING -> "streamBuffering"
        EventType.STREAM_BUFFERING_COMPLETE -> "streamBufferingComplete"
        EventType.STREAM_LOAD -> "streamLoad"
        EventType.STREAM_LOAD_COMPLETE -> "streamLoadComplete"
        EventType.STREAM_START -> "streamStart"
        EventType.STREAM_FULLSCREEN -> "streamFullscreen"
        EventType.STREAM_WINDOWED -> "streamWindowed"
        EventType.STREAM_STOP -> "streamStop"
        EventType.RECOMMENDATION_OFFER -> "offer"
        EventType.RECOMMENDATION_CHOICE -> "choice"
    }

    /**
     * Referrer, location, condition, custom labels and screen are always filled, while stream,
     * recommendation and click stay null when their source is absent.
     */
    private fun TagEvent.toParameters() = Parameters(
        referrer = pageEvent.pageContext.referrer,
        location = pageEvent.pageContext.location,
        condition = pageEvent.pageContext.condition,
        topspinParameters = toTopspinParameters(),
        npoParameters = tagContext.toNpoParameters(),
        customLabels = CustomLabels(
            label1 = pageEvent.pageContext.customLabel1,
            label2 = pageEvent.pageContext.customLabel2,
            label3 = pageEvent.pageContext.customLabel3,
            label4 = pageEvent.pageContext.customLabel4,
            label5 = pageEvent.pageContext.customLabel5
        ),
        stream = pageEvent.streamEvent?.toStreamParameters(),
        screen = ScreenParameters(
            height = platformContext.screenHeightPx,
            orientation = when (platformContext.screenOrientation) {
                // Covers both orientations, so the screen block always carries one of these two
                // strings.
                ScreenOrientation.LANDSCAPE -> "landscape"
                ScreenOrientation.PORTRAIT -> "portrait"
            },
            pixelRatio = platformContext.screenPixelRatio,
            width = platformContext.screenWidthPx
        ),
        recommendation = pageEvent.toRecommendation(),
        click = pageEvent.toClick()
    )

    /**
     * avType is null unless the page has a stream event, and nmoId is taken from
     * inferredContext.damId, not from tagContext.
     */
    private fun TagEvent.toTopspinParameters() = TopspinParameters(
        avType = pageEvent.streamEvent?.streamContext?.avType,
        brand = tagContext.brand,
        brandId = tagContext.brandId,
        environment = tagContext.environment.toGovolteEnvironment(),
        nmoId = inferredContext.damId,
        broadcaster = pageEvent.pageContext.broadcasters,
        program = pageEvent.pageContext.program,
        chapters = ChaptersParameters(
            chapter1 = pageEvent.pageContext.chapter1,
            chapter2 = pageEvent.pageContext.chapter2,
            chapter3 = pageEvent.pageContext.chapter3
        ),
        pageName = pageEvent.pageContext.pageName,
        platformType = tagContext.platform,
        platformVersion = tagContext.platformVersion,
        contentContextId = pageEvent.pageContext.contentContextId
    )

    /**
     * Copies the four user fields one to one, with userProfile filling profileId and userPseudoId
     * filling pseudoId.
     */
    private fun TagContext.toNpoParameters() = NpoParameters(
        userId = userId,
        profileId = userProfile,
        pseudoId = userPseudoId,
        subscription = userSubscription
    )

    /**
     * Stream ID, length and player fields come from streamContext, while liveOffset,
     * liveOffsetFrom, seekFrom and position come from the StreamEvent itself.
     */
    private fun StreamEvent.toStreamParameters() = StreamParameters(
        id = streamContext.streamId,
        length = streamContext.streamLength,
        liveOffset = liveOffset,
        liveOffsetFrom = liveOffsetFrom,
        playerId = streamContext.playerId,
        playerVersion = streamContext.playerVersion,
        skoPlayerVersion = streamContext.skoPlayerVersion,
        seekFrom = seekFrom,
        position = streamPosition
    )

    /**
     * A query context or a recommendation event is enough to build the block: with only a query,
     * every field but query is null, and with neither the whole block is null.
     */
    private fun PageEvent.toRecommendation() = if (pageContext.queryContext != null ||
        recommendationEvent != null) {
        RecommendationParameters(
            destinations = recommendationEvent?.toDestinations(),
            panel = recommendationEvent?.recommendationContext?.panelId,
            panelFormat = recommendationEvent?.recommendationContext?.panelFormat,
            position = recommendationEvent?.recommendationContext?.panelPosition,
            offerId = recommendationEvent?.recommendationContext?.offerId,
            query = pageContext.queryContext
        )
    } else null

    /**
     * run makes the click event the receiver, so name and chapter1 to chapter3 are the click's own
     * values, not the page's; with no click event the result is null.
     */
    private fun PageEvent.toClick() = clickEvent?.run {
        ClickParameters(
            name = name,
            type = type.toGovolteClickType(),
            chapter1 = chapter1,
            chapter2 = chapter2,
            chapter3 = chapter3
        )
    }

    /**
     * The four fixed kinds map to constant strings, while Other sends its own name, so an Other
     * named share is sent as share.
     */
    private fun ClickType.toGovolteClickType(): String = when (this) {
        is ClickType.Action -> "action"
        is ClickType.Download -> "download"
        is ClickType.Exit -> "exit"
        is ClickType.Navigation -> "navigation"
        is ClickType.Other -> name
    }

    /**
     * A single recommendation event always yields a one-element destinations list. offerIndex
     * becomes index and totalOffers becomes numberDisplayed.
     */
    private fun RecommendationEvent.toDestinations() = listOf(
        DestinationsParameters(
            contentId = targetId,
            index = offerIndex,
            numberDisplayed = recommendationContext.totalOffers,
            recommender = recommender
        )
    )

    /**
     * The nullable receiver lets a missing environment pass through as null without a check at the
     * call site.
     */
    private fun EnvironmentType?.toGovolteEnvironment() = when (this) {
        EnvironmentType.PROD -> "prod"
        EnvironmentType.PREPROD -> "preprod"
        EnvironmentType.DEV -> "dev"
        null -> null
    }
}
