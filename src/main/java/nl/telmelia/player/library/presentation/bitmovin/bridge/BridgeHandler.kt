/*
 * Bridges the Bitmovin web UI and native code in both directions. Calls from the page arrive on
 * the anonymous interface object wrapped by customMessageHandler; each one logs a button event
 * through the page tracker and then forwards to the matching listener, if one is set. Outgoing
 * messages go through sendCustomMessage under a BridgeKey name. Stream links are deduplicated
 * through lastSentStreamLink, which javascriptReady clears so that a newly loaded page always
 * receives the current link.
 */
package nl.telmelia.player.library.presentation.bitmovin.bridge

import android.webkit.JavascriptInterface

import com.bitmovin.player.ui.CustomMessageHandler
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

import nl.telmelia.player.library.data.extensions.fromJSONOrNull
import nl.telmelia.player.library.domain.analytics.model.AnalyticsEvent
import nl.telmelia.player.library.domain.analytics.model.PageTrackerProvider
import nl.telmelia.player.library.domain.player.ui.model.UIButtonResponse
import nl.telmelia.player.library.domain.player.ui.model.UIToggleData

/**
 * Handles following features:
 *
 * Sends messages to the web view
 * - setStreamLink
 *
 * Reacts on messages from the web view
 * - javascriptReady
 * - toggleSettingsPanel
 * - clickWatchFromStart
 * - clickGoBackToLive
 * - togglePlayPause
 * - toggleFullScreen
 * - toggleMute
 * - togglePiP
 * - castButtonClick
 */

class BridgeHandler(
    moshi: Moshi,
    pageTrackerProvider: PageTrackerProvider,
    streamLinkProvider: () -> String?
) {

    /**
     * The page invokes these methods by name through customMessageHandler; they read the adapters
     * and listener fields declared below only when called, not while this object is built.
     */
    private val javascriptInterface = object {

        @JavascriptInterface
        fun javascriptReady(data: String): String? {
            // Clearing the cache first makes the next sendStreamLink always send, even if the link
            // equals the one sent to a previous page.
            lastSentStreamLink = null
            sendStreamLink(streamLinkProvider.invoke())
            return null
        }
        @JavascriptInterface
        fun toggleSettingsPanel(data: String): String {
            pageTrackerProvider.pageTracker.logEvent(AnalyticsEvent.ButtonEvent.SettingsEvent)
            // The listener returns true to ask for the controls to be hidden, so the value is
            // inverted: true becomes UIButtonResponse(false). With no listener set, the page is
            // told to show the controls.
            return settingsButtonListener?.onClick()
                ?.let { requestPlayerControlsHiding -> !requestPlayerControlsHiding }
                ?.let { showPlayerControls -> UIButtonResponse(showPlayerControls) }
                ?.let { uiButtonResponse -> uiButtonResponseJsonAdapter.toJson(uiButtonResponse) }
                ?: uiButtonResponseJsonAdapter.toJson(UIButtonResponse(true))
        }

        @JavascriptInterface
        fun toggleMute(data: String): String? {
            // Data that can't be parsed gives null, and `?.isChecked == true` then turns it into
            // false, so bad input reports the toggle as unchecked instead of throwing.
            val uiToggleData = uiToggleDataJsonAdapter.fromJSONOrNull(data)
            pageTrackerProvider.pageTracker.logEvent(AnalyticsEvent.ButtonEvent.MuteUnmuteEvent(uiToggleData?.isChecked == true))
            muteButtonListener?.onCheckChanged(uiToggleData?.isChecked == true)
            return null
        }

        @JavascriptInterface
        fun toggleFullScreen(data: String): String? {
            val uiToggleData = uiToggleDataJsonAdapter.fromJSONOrNull(data)
            // The same parsed flag goes to both the analytics event and the listener, so they
            // always agree.
            pageTrackerProvider.pageTracker.logEvent(AnalyticsEvent.ButtonEvent.FullscreenEvent(uiToggleData?.isChecked == true))

            fullscreenButtonListener?.onCheckChanged(uiToggleData?.isChecked == true)
            return null
        }

        @JavascriptInterface
        fun togglePlayPause(data: String): String? {
            val uiToggleData = uiToggleDataJsonAdapter.fromJSONOrNull(data)
            pageTrackerProvider.pageTracker.logEvent(AnalyticsEvent.ButtonEvent.PlayPauseEvent(uiToggleData?.isChecked == true))
            playPauseButtonListener?.onCheckChanged(uiToggleData?.isChecked == true)
            return null
        }

        @JavascriptInterface
        fun togglePiP(data: String): String? {
            val uiToggleData = uiToggleDataJsonAdapter.fromJSONOrNull(data)
            pageTrackerProvider.pageTracker.logEvent(AnalyticsEvent.ButtonEvent.PiPEvent(uiToggleData?.isChecked == true))
            piPButtonListener?.onCheckChanged(uiToggleData?.isChecked == true)
            return null
        }

        @JavascriptInterface
        fun castButtonClick(data: String): String? {
            pageTrackerProvider.pageTracker.logEvent(AnalyticsEvent.ButtonEvent.CastButtonEvent)
            // These click handlers ignore data; the page only signals that the button was pressed.
            castButtonListener?.onClick()
            return null
        }

        @JavascriptInterface
        fun clickGoBackToLive(data: String): String? {
            pageTrackerProvider.pageTracker.logEvent(AnalyticsEvent.ButtonEvent.GoBackToLiveEvent)
            goBackToLiveButtonListener?.onClick()
            return null
        }

        @JavascriptInterface
        fun clickWatchFromStart(data: String): String? {
            pageTrackerProvider.pageTracker.logEvent(AnalyticsEvent.ButtonEvent.WatchFromStartEvent)
            watchFromStartButtonListener?.onClick()
            return null
        }
    }

    private val uiButtonResponseJsonAdapter: JsonAdapter<UIButtonResponse> =
        moshi.adapter(UIButtonResponse::class.java)

    private val uiToggleDataJsonAdapter: JsonAdapter<UIToggleData> =
        moshi.adapter(UIToggleData::class.java)

    val customMessageHandler = CustomMessageHandler(javascriptInterface)

    /**
     * Last payload passed to sendStreamLink, including null; used only to skip repeated sends.
     */
    private var lastSentStreamLink: String? = null

    /**
     * A null listener means the matching web event is logged for analytics and otherwise ignored.
     */
    private var castButtonListener: OnWebButtonClickListener? = null
    private var fullscreenButtonListener: OnWebToggleClickListener? = null
    private var goBackToLiveButtonListener: OnWebButtonClickListener? = null
    private var muteButtonListener: OnWebToggleClickListener? = null
    private var piPButtonListener: OnWebToggleClickListener? = null
    private var playPauseButtonListener: OnWebToggleClickListener? = null
    private var settingsButtonListener: OnWebButtonClickOverrideListener? = null
    private var watchFromStartButtonListener: OnWebButtonClickListener? = null

    fun sendStreamLink(streamLinkJson: String?) {
        // Example: sending "a" twice posts once; then null posts "{}"; a second null posts
        // nothing.
        if (lastSentStreamLink != streamLinkJson) {
            lastSentStreamLink = streamLinkJson
            sendCustomMessage(BridgeKey.SET_STREAM_LINK, streamLinkJson ?: "{}")
        }
    }

    fun sendCustomMessage(key: BridgeKey, data: String) {
        customMessageHandler.sendMessage(key.key, data)
    }

    /**
     * Serializes the toggle state with the same adapter used to parse incoming toggle data, so
     * both directions share one JSON shape.
     */
    fun sendCustomMessage(key: BridgeKey, data: UIToggleData) {
        customMessageHandler.sendMessage(key.key, uiToggleDataJsonAdapter.toJson(data))
    }

    /**
     * Each setter replaces the previous listener; passing null detaches it.
     */
    fun setCastButtonOnClickListener(listener: OnWebButtonClickListener?) {
        castButtonListener = listener
    }

    fun setFullscreenButtonOnClickListener(listener: OnWebToggleClickListener?) {
        fullscreenButtonListener = listener
    }

    fun setGoBackToLiveButtonOnClickListener(listener: OnWebButtonClickListener?) {
        goBackToLiveButtonListener = listener
    }

    fun setMuteButtonOnClickListener(listener: OnWebToggleClickListener?) {
        muteButtonListener = listener
    }

    fun setPiPButtonOnClickListener(listener: OnWebToggleClickListener?) {
        piPButtonListener = listener
    }

    fun setPlayPauseButtonOnClickListener(listener: OnWebToggleClickListener?) {
        playPauseButtonListener = listener
    }

    fun setSettingsButtonOnClickListener(listener: OnWebButtonClickOverrideListener?) {
        settingsButtonListener = listener
    }

    fun setWatchFromStartButtonOnClickListener(listener: OnWebButtonClickListener?) {
        watchFromStartButtonListener = listener
    }
}
