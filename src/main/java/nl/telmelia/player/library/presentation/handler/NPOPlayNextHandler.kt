/*
 * Watches playback position and tells the event handler when a play-next prompt should appear or
 * disappear, and reports the countdown, play and cancel responses with an analytics log for each.
 * A listener registered at construction passes each time update to checkPlayNextStatus, which
 * compares the position with the duration minus the PlayNext offset. Finished playback counts as a
 * position equal to the duration, and a new source load clears both flags. The two flags stop show
 * and hide events from repeating and stop prompts after a cancel. destroy unregisters the
 * listener.
 */
package nl.telmelia.player.library.presentation.handler

import java.util.concurrent.TimeUnit

import nl.telmelia.player.library.domain.analytics.model.AnalyticsEvent
import nl.telmelia.player.library.domain.analytics.model.PageTrackerProvider
import nl.telmelia.player.library.domain.common.model.PlayerListener
import nl.telmelia.player.library.domain.events.NPOPlayerEventHandler
import nl.telmelia.player.library.domain.events.NpoPlayerEvent
import nl.telmelia.player.library.domain.player.NPOPlayer
import nl.telmelia.player.library.domain.player.ui.handler.PlayNextHandler
import nl.telmelia.player.library.domain.player.ui.model.PlayNext

internal class NPOPlayNextHandler(
    override val playNext: PlayNext,
    private val npoPlayer: NPOPlayer,
    private val eventHandler: NPOPlayerEventHandler,
    private val pageTrackerProvider: PageTrackerProvider,
) : PlayNextHandler {
    /**
     * Set once PlayNextShouldDisplay is sent, so that event fires once per entry into the window
     * and a hide is sent only after a show.
     */
    private var hasPlayNextDisplayTriggered: Boolean = false
    /**
     * Set by cancelClicked; until onSourceLoad resets it, no show or hide event is sent.
     */
    private var isPlayNextCancelled: Boolean = false

    private val playerTimeListener = object : PlayerListener {
        override fun onTimeChanged(currentPosition: Double) {
            checkPlayNextStatus(currentPosition = currentPosition)
        }

        override fun onPlaybackFinished(currentPosition: Double) {
            // Uses the full duration, so finishing always lands inside the window whenever the
            // duration is positive.
            checkPlayNextStatus(currentPosition = npoPlayer.getDuration(TimeUnit.SECONDS))
        }

        override fun onSourceLoad(currentPosition: Double) {
            resetVariables()
        }
    }

    init {
        npoPlayer.eventEmitter.addListener(playerTimeListener)
    }

    override fun playNextCountdownReached() {
        // The countdown is reported with manualClick false and a click with manualClick true.
        eventHandler.handleEvent(
            npoPlayerEvent = NpoPlayerEvent.PlayNextEvent.PlayNextTriggered(
                manualClick = false,
                playNext = playNext,
            ),
        )
        pageTrackerProvider.pageTracker.logEvent(analyticsEvent = AnalyticsEvent.ButtonEvent.PlayNextAutoClickEvent)
    }

    override fun playNextClicked() {
        eventHandler.handleEvent(
            npoPlayerEvent = NpoPlayerEvent.PlayNextEvent.PlayNextTriggered(
                manualClick = true,
                playNext = playNext,
            ),
        )
        pageTrackerProvider.pageTracker.logEvent(analyticsEvent = AnalyticsEvent.ButtonEvent.PlayNextClickEvent)
    }

    override fun cancelClicked() {
        isPlayNextCancelled = true
        eventHandler.handleEvent(
            npoPlayerEvent = NpoPlayerEvent.PlayNextEvent.PlayNextCancelPressed(
                playNext = playNext,
            ),
        )
        pageTrackerProvider.pageTracker.logEvent(analyticsEvent = AnalyticsEvent.ButtonEvent.PlayNextCancelEvent)
    }

    override fun destroy() {
        // Until this runs, time updates keep reaching the handler and can still emit events.
        npoPlayer.eventEmitter.removeListener(playerTimeListener)
    }

    private fun checkPlayNextStatus(currentPosition: Double) {
        if (!playNext.showPlayNext) {
            return
        }
        // Ads and live streams never start the prompt.
        if (npoPlayer.isAdPlaying || npoPlayer.isLive) {
            return
        }

        if (isPlayNextCancelled) return

        if (
            playNext.shouldBeDisplayed(
                currentPlaybackTime = currentPosition,
                totalPlaybackDuration = npoPlayer.getDuration(TimeUnit.SECONDS),
            )
        ) {
            if (!hasPlayNextDisplayTriggered) {
                eventHandler.handleEvent(
                    npoPlayerEvent = NpoPlayerEvent.PlayNextEvent.PlayNextShouldDisplay(
                        playNext = playNext,
                    ),
                )
                hasPlayNextDisplayTriggered = true
            }
        } else if (hasPlayNextDisplayTriggered) {
            hasPlayNextDisplayTriggered = false
            eventHandler.handleEvent(
                npoPlayerEvent = NpoPlayerEvent.PlayNextEvent.PlayNextShouldHide(
                    playNext = playNext,
                ),
            )
        }
    }

    private fun PlayNext.shouldBeDisplayed(
        currentPlaybackTime: Double,
        totalPlaybackDuration: Double,
    ): Boolean {
        // A zero or negative duration never shows the prompt. With duration 600.0 and offset 20,
        // it is shown from 580.0 onward.
        if (totalPlaybackDuration <= 0) return false
        return currentPlaybackTime >= totalPlaybackDuration - offset
    }

    private fun resetVariables() {
        // Clears both flags so a newly loaded source starts with no prompt shown and no cancel in
        // effect.
        hasPlayNextDisplayTriggered = false
        isPlayNextCancelled = false
    }
}
