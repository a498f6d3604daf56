package nl.telmelia.player.library.presentation.view

import android.animation.LayoutTransition
import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import com.bitmovin.player.PlayerView
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.ui.PictureInPictureHandler
import com.bitmovin.player.api.ui.PlayerViewConfig
import com.bitmovin.player.api.ui.UiConfig

import kotlin.reflect.KClass

import nl.telmelia.player.library.NPOPlayerLibrary
import nl.telmelia.player.library.data.bitmovin.player.ui.model.BitmovinUIModel
import nl.telmelia.player.library.domain.ads.AdsOverlay
import nl.telmelia.player.library.domain.common.model.PlayerListener
import nl.telmelia.player.library.domain.player.NPOPlayer
import nl.telmelia.player.library.domain.player.model.NPOFullScreenHandler
import nl.telmelia.player.library.domain.player.ui.model.NPOPictureInPictureHandler
import nl.telmelia.player.library.domain.player.ui.model.PlayNext
import nl.telmelia.player.library.domain.player.ui.model.UIModel
import nl.telmelia.player.library.domain.player.ui.model.UIToggleData
import nl.telmelia.player.library.library.databinding.ViewNpoVideoPlayerBinding
import nl.telmelia.player.library.presentation.bitmovin.NPOPlayerBitmovin
import nl.telmelia.player.library.presentation.bitmovin.getCSSFilePath
import nl.telmelia.player.library.presentation.bitmovin.getJSFilePath
import nl.telmelia.player.library.presentation.bitmovin.bridge.BridgeHandler
import nl.telmelia.player.library.presentation.bitmovin.bridge.BridgeKey
import nl.telmelia.player.library.presentation.bitmovin.bridge.OnWebButtonClickListener
import nl.telmelia.player.library.presentation.bitmovin.bridge.OnWebButtonClickOverrideListener
import nl.telmelia.player.library.presentation.bitmovin.bridge.OnWebToggleClickListener
import nl.telmelia.player.library.presentation.extension.getMetadataJSON
import nl.telmelia.player.library.presentation.model.NPOUiConfig
import nl.telmelia.player.library.presentation.model.NPOVideoPlayerFullScreenHandler
import nl.telmelia.player.library.presentation.pip.DefaultNPOPictureInPictureHandler

/***
 * NPOVideoPlayerView is a view that can be shown in a fragment/activity to attach an [NPOPlayer] to it by calling the [attachPlayer] function.
 * In addition to attaching a player to it it can also attach the NPOVideoPlayerView to a lifecycle, this way the view knows during what phases
 * of the lifecycle it should handle what like restore/cleanup.
 *
 */
class NPOVideoPlayerView : ConstraintLayout, LifecycleEventObserver, PlayNextClickListenerWrapper {
    private val uiDefaults: UIModel = NPOPlayerLibrary.getPlayerUiDefaults()

    /**
     * Inflating with this as parent attaches the layout immediately. The binding is ready before
     * init because it is declared above it.
     */
    private val binding = ViewNpoVideoPlayerBinding.inflate(LayoutInflater.from(context), this)
    private var bitmovinPlayerView: PlayerView? = null

    private var npoPlayer: NPOPlayer? = null
    /**
     * The handler exists from construction, so setFullScreenHandler works before any player is
     * attached.
     */
    private var npoVideoPlayerFullScreenHandler: NPOVideoPlayerFullScreenHandler? =
        NPOVideoPlayerFullScreenHandler(this)

    /**
     * The [AdsOverlay] currently used with this [NPOVideoPlayerView]. When attaching an [NPOPlayer] that supports
     * showing ads it will ask if the ad manager has a default [AdsOverlay] associated with it. If a default overlay is
     * specified it will show that one rather then the overlay that you supplied by calling [setAdsOverlay].
     */
    private var adsOverlay: AdsOverlay? = null

    private var playNextView: PlayNextView? = null

    private var settingsClickListener: OnWebButtonClickOverrideListener? = null
    private var muteClickListener: OnWebToggleClickListener? = null
    private var fullscreenClickListener: OnWebToggleClickListener? = null
    private var playPauseClickListener: OnWebToggleClickListener? = null
    private var piPClickListener: OnWebToggleClickListener? = null
    private var castButtonListener: OnWebButtonClickListener? = null
    private var goBackToLiveButtonListener: OnWebButtonClickListener? = null
    private var watchFromStartButtonListener: OnWebButtonClickListener? = null

    private var bridgeHandler: BridgeHandler? = null

    private var displayAdsOverlay: Boolean = true

    /**
     * A [PlayerListener] listener that is added to the attached [NPOPlayer]. When a PiP mode is entered this listener will hide
     * the Bitmovin player controls.
     * Additionally, when exiting PiP mode, it will enable the player controls again unless an ad is playing. If it does
     * we will wait for the ad break to finish before enabling the player controls.
     *
     * Also, the play next container is hidden while in PiP mode and shown again when leaving PiP mode.
     */
    private val pipListener = object : PlayerListener {
        override fun onPictureInPictureEntered() {
            adsOverlay?.onPictureInPictureEntered()
            hidePlayerControls()
            // The play next overlay would cover the small PiP window, so it is hidden there.
            binding.playNextContainer.isVisible = false
        }

        override fun onPictureInPictureExited() {
            adsOverlay?.onPictureInPictureExited()
            binding.playNextContainer.isVisible = true
            // A null player gives null, not false, so controls are only restored when a player is
            // attached and no ad is playing. Otherwise onAdBreakFinished restores them.
            if (npoPlayer?.isAdPlaying == false) {
                showPlayerControls()
            }
        }
    }

    /**
     * A [PlayerListener] listener that is added to the attached [NPOPlayer]. It is what enables the usage of the
     * [AdsOverlay]. It forwards the ad events to the [AdsOverlay] and toggles the visibility of the ads overlay container.
     */
    private val adListener = object : PlayerListener {
        override fun onAdsLoaded(adIndex: Int, adDuration: Double, totalAdCount: Int) {
            adsOverlay?.setAdInfo(adIndex, totalAdCount, adDuration)
            adsOverlay?.play()
        }

        override fun onAdStarted(adIndex: Int, adDuration: Double, totalAdCount: Int) {
            // The overlay is shown only when the UI config allows it. Ad info and playback are
            // still pushed to the overlay regardless.
            binding.adsOverlayContainer.isVisible = displayAdsOverlay
        }

        override fun onProgressUpdated(progressInSeconds: Double) {
            // Progress events also fire for content, so only ad progress is forwarded to the
            // overlay.
            if (npoPlayer?.isAdPlaying == true) {
                adsOverlay?.updateAdProgress(progressInSeconds)
            }
        }

        override fun onAdPaused() {
            adsOverlay?.pause()
        }

        override fun onAdResumed() {
            adsOverlay?.resume()
        }

        override fun onAdFinished(adIndex: Int, adDuration: Double, totalAdCount: Int) {
            // The container stays visible between ads and hides after the last one. With
            // totalAdCount 3, finishing adIndex 1 or 2 keeps it shown, and finishing adIndex 3
            // hides it.
            binding.adsOverlayContainer.isVisible = displayAdsOverlay && adIndex != totalAdCount
        }

        override fun onAdBreakFinished() {
            // Controls are not restored while in PiP. The PiP exit listener shows them later. This
            // also does nothing when no player view exists.
            if (bitmovinPlayerView?.isPictureInPicture() == false) {
                showPlayerControls()
            }
        }

        override fun onInactive(currentPosition: Double) {
            // Going inactive or casting means ads are no longer rendered here, so the overlay
            // container is hidden.
            binding.adsOverlayContainer.isVisible = false
        }

        override fun onCastStarted() {
            binding.adsOverlayContainer.isVisible = false
        }

        override fun onCastWaitingForDevice() {
            binding.adsOverlayContainer.isVisible = false
        }
    }

    private val streamLinkListener = object : PlayerListener {
        // A new source invalidates any pending play next prompt. The web UI also receives the
        // stream link metadata of the new source.
        override fun onSourceLoad(currentPosition: Double) {
            playNextView?.hidePlayNext()
            bridgeHandler?.sendStreamLink(getStreamLinkJson())
        }
    }

    private val playNextListener = object : PlayerListener {
        override fun onPlayNextShouldDisplay(playNext: PlayNext) {
            playNextView?.showPlayNext(playNext)
        }

        override fun onPlayNextShouldHide(playNext: PlayNext) {
            playNextView?.hidePlayNext()
        }
    }

    init {
        // Enable animations on layout changes such as the visibility of the play next countdown overlay.
        layoutTransition = LayoutTransition()
        // A default play next view is present from the start, so play next events have a target
        // before any custom view is set.
        setDefaultPlayNextView()
    }

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Attach an [NPOPlayer] implementation to this view. This will make the view render the content onto the surface that is provided
     * and the attached player receives player updates like PiP and ad events.
     * @param npoPlayer The NPOPlayer implementation that you want to attach. When changing the player without calling [detachPlayer] you
     * will leak a player instance.
     * @param npoUiConfig The NPOUiConfig definition to be used for the current source, when disabled no ui will be rendered
     * on top of the player.
     */
    fun attachPlayer(npoPlayer: NPOPlayer, npoUiConfig: NPOUiConfig?) {
        this.npoPlayer = npoPlayer

        // The old Bitmovin view is unbound, destroyed and dropped before setup. If the player is
        // not an NPOPlayerBitmovin, or setup returns early, the view is left with no player view,
        // and later calls on bitmovinPlayerView do nothing.
        bitmovinPlayerView?.player = null
        bitmovinPlayerView?.onDestroy()
        bitmovinPlayerView = null
        binding.playerContainer.removeAllViews()

        if (npoPlayer is NPOPlayerBitmovin) {
            setupBitmovinPlayer(npoPlayer, npoUiConfig)
        }

        // The ads overlay is shown only for a non-null, non-Disabled UI config. Ad events still
        // reach the overlay either way; only the container visibility is gated.
        displayAdsOverlay = npoUiConfig != null && npoUiConfig != NPOUiConfig.Disabled

        npoVideoPlayerFullScreenHandler?.attachedToPlayer(npoPlayer)

        // These listeners are added on every attach. Call detachPlayer first when switching
        // players, so the previous player stops driving this view.
        npoPlayer.eventEmitter.addListener(pipListener)
        npoPlayer.eventEmitter.addListener(adListener)
        npoPlayer.eventEmitter.addListener(streamLinkListener)
        npoPlayer.eventEmitter.addListener(playNextListener)

        val bridgeHandler = NPOPlayerLibrary.getBridgeHandler(npoPlayer) {
            getStreamLinkJson()
        }

        // Applies the listeners stored by the setters to the new bridge handler. This way
        // listeners set before attaching, or before switching players, still apply.
        setClickListeners(bridgeHandler)

        this.bridgeHandler = bridgeHandler

        // This must run after setupBitmovinPlayer, because that call creates the player view that
        // receives the message handler.
        bitmovinPlayerView?.setCustomMessageHandler(bridgeHandler?.customMessageHandler)
    }

    /**
     * Detach the player implementation currently linked to this view. This is useful when you have multiple players managed
     * within the same view.
     * When calling [onDestroy] this function will be called already.
     */
    fun detachPlayer() {
        // The bridge handler and player view are kept here, and onDestroy releases them.
        npoPlayer?.let { player ->
            player.eventEmitter?.removeListener(pipListener)
            player.eventEmitter?.removeListener(adListener)
            player.eventEmitter?.removeListener(streamLinkListener)
            player.eventEmitter?.removeListener(playNextListener)
        }

        npoPlayer = null

        // The view stays in the layout but stops rendering this player.
        bitmovinPlayerView?.player = null

        npoVideoPlayerFullScreenHandler?.detachFromPlayer()
    }

    /**
     * Creates an instance of the given [AdsOverlay] class through its (Context, AttributeSet) constructor and uses it as
     * the ads overlay of this view when it is a [View].
     * @param adsOverlayClass The non-abstract [AdsOverlay] Class to be used as a default overlay.
     */
    private fun <T : AdsOverlay> setDefaultAdsOverlay(adsOverlayClass: KClass<T>) {
        // The class must have a public (Context, AttributeSet) constructor. Any failure is printed
        // and leaves the current overlay in place.
        try {
            val defaultViewInstance: T? = adsOverlayClass.java
                .getConstructor(Context::class.java, AttributeSet::class.java)
                ?.newInstance(context, null)

            // Only instances that are also a View can be placed in the container. Other instances
            // are discarded.
            if (defaultViewInstance is View) {
                setAdsOverlay(defaultViewInstance)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * In case you want to supply your own [AdsOverlay] implementation than you can do so by calling this function. It will show the
     * overlay when an ad is playing on top of the player controls.
     * @param overlay The [AdsOverlay] that you want to attach to this view.
     */
    fun <T> setAdsOverlay(overlay: T) where T : View, T : AdsOverlay {
        // Only one overlay is shown at a time. The previous overlay is removed from the container
        // but not destroyed here.
        binding.adsOverlayContainer.removeAllViews()

        overlay.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT,
        )

        overlay.setOnCtaClickListener {
            (npoPlayer as? NPOPlayerBitmovin)?.clickAd()
        }

        overlay.setOverlayClickListener {
            val player = npoPlayer
            player?.let {
                if (player.isPaused) {
                    player.play()
                } else {
                    player.pause()
                }
            }
        }

        overlay.setVolumeClickListener {
            val player = npoPlayer
            player?.let {
                if (player.isMuted) {
                    player.unmute()
                    // The overlay's icon state is updated after the player, so it mirrors the
                    // player's mute state.
                    overlay.unmute()
                } else {
                    player.mute()
                    overlay.mute()
                }
            }
        }

        overlay.setFullScreenClickListener {
            if (npoPlayer != null) {
                // Fullscreen is toggled from the player view's current state. Without a player
                // view, setFullScreen does nothing.
                if (bitmovinPlayerView?.isFullscreen() == true) {
                    setFullScreen(false)
                } else {
                    setFullScreen(true)
                }
            }
        }

        binding.adsOverlayContainer.addView(overlay)
        this.adsOverlay = overlay
    }

    /**
     * Attach the view to a lifecycle to enable tracking of app lifecycle events.
     * This view needs to know during what lifecycle event it needs to do specific
     * things to handle the player.
     *
     * @param lifecycle supply the lifecycle you want this view to react to. We recommend tracking the activity/fragment where you
     * are using this view. It will automatically handle resuming and pausing/cleanup of the player.
     */
    fun attachToLifecycle(lifecycle: Lifecycle) {
        lifecycle.addObserver(this)
    }

    /**
     * Remove the lifecycle listener from this view when you attached it to a new lifecycle and/or do not want it to handle lifecycle events anymore.
     * It will not be called on when calling [detachPlayer], nor when using [onDestroy].
     * @param lifecycle the lifecycle that you attached this view to with [attachToLifecycle].
     */
    fun removeFromLifecycle(lifecycle: Lifecycle) {
        lifecycle.removeObserver(this)
    }

    /**
     * You can optionally set a fullscreen handler that takes care of hiding and showing the system bars, as well as enter and exit fullscreen.
     * @param fullscreenHandler A class that extends the [NPOFullScreenHandler] interface and when linked will handle hiding and showing system bars, full screen and PIP
     */
    fun setFullScreenHandler(fullscreenHandler: NPOFullScreenHandler) {
        npoVideoPlayerFullScreenHandler?.npoFullScreenHandler = fullscreenHandler
    }

    /**
     * Enter or exit fullscreen mode using this function. If you want the system bars to be handled for you, you need to
     * supply an [NPOFullScreenHandler].
     * @param enterFullScreen supply true to enable fullscreen mode on this view, or false to restore the player to the default state.
     */
    fun setFullScreen(enterFullScreen: Boolean) {
        when (enterFullScreen) {
            true -> bitmovinPlayerView?.enterFullscreen()
            false -> bitmovinPlayerView?.exitFullscreen()
        }
    }

    /**
     * You can optionally set a picture in picture handler. Setting a handler in here links it to the Bitmovin player view of
     * this [NPOVideoPlayerView]. By supplying a null value the handler is removed from the player view. A
     * [DefaultNPOPictureInPictureHandler] gets linked to this view. If you want to have more liberty in controlling when PiP
     * mode is entered, then you can make your own class that implements the [NPOPictureInPictureHandler] interface.
     * @param pipHandler The instance to handle picture in picture
     */
    fun setPiPHandler(pipHandler: NPOPictureInPictureHandler?) {
        // A null handler removes PiP handling from the current player view.
        if (pipHandler == null) {
            bitmovinPlayerView?.pictureInPictureHandler = null
            return
        }

        (pipHandler as? DefaultNPOPictureInPictureHandler)?.npoVideoPlayerView = this

        // This adapter forwards every call to the supplied handler. It is set only on the player
        // view that exists at call time.
        bitmovinPlayerView?.pictureInPictureHandler = object : PictureInPictureHandler {
            override fun isPictureInPicture(): Boolean {
                return pipHandler.isPictureInPicture
            }

            override fun isPictureInPictureAvailable(): Boolean {
                return pipHandler.isPictureInPictureAvailable
            }

            override fun enterPictureInPicture() {
                pipHandler.enterPictureInPicture()
            }

            override fun exitPictureInPicture() {
                pipHandler.exitPictureInPicture()
            }
        }
    }

    /**
     * In order for the [NPOPictureInPictureHandler] to run properly you will need to connect the
     * `onPictureInPictureModeChanged` function to your activity. Calling this function in there will then make sure things get updated
     * when changing the activity configuration. Add this code to your activity:
     *
     * ```kotlin
     * override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration) {
     *      binding.player.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
     * }
     * ```
     */
    fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration) {
        bitmovinPlayerView?.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
    }

    /**
     * If you want to hide the Bitmovin player controls you can call this function to do so.
     */
    fun hidePlayerControls() {
        bitmovinPlayerView?.setUiVisible(false)
    }

    /**
     * If you want the Bitmovin player controls to be visible again you can call this function to enable them.
     */
    fun showPlayerControls() {
        bitmovinPlayerView?.setUiVisible(true)
    }

    /**
     * This is necessary to handle when the settings button is clicked through the customMessageHandler of the Bitmovin PlayerViewConfig.
     */
    fun setSettingsButtonOnClickListener(listener: OnWebButtonClickOverrideListener?) {
        // The listener is stored so a bridge handler created by a later attachPlayer gets it too.
        settingsClickListener = listener
        bridgeHandler?.setSettingsButtonOnClickListener(listener)
    }

    /**
     * This is necessary to handle when the mute button is clicked through the customMessageHandler of the Bitmovin PlayerViewConfig.
     */
    fun setMuteButtonOnClickListener(listener: OnWebToggleClickListener?) {
        muteClickListener = listener
        bridgeHandler?.setMuteButtonOnClickListener(listener)
    }

    /**
     * This is necessary to handle when the fullscreen button is clicked through the customMessageHandler of the Bitmovin PlayerViewConfig.
     */
    fun setFullscreenButtonOnClickListener(listener: OnWebToggleClickListener?) {
        fullscreenClickListener = listener
        bridgeHandler?.setFullscreenButtonOnClickListener(listener)
    }

    /**
     * This is necessary to handle when the play/pause button is clicked through the customMessageHandler of the Bitmovin PlayerViewConfig.
     */
    fun setPlayPauseButtonOnClickListener(listener: OnWebToggleClickListener?) {
        playPauseClickListener = listener
        bridgeHandler?.setPlayPauseButtonOnClickListener(listener)
    }

    /**
     * This is necessary to handle when the PiP button is clicked through the customMessageHandler of the Bitmovin PlayerViewConfig.
     */
    fun setPiPButtonOnClickListener(listener: OnWebToggleClickListener?) {
        piPClickListener = listener
        bridgeHandler?.setPiPButtonOnClickListener(listener)
    }

    /**
     * This is necessary to handle when the cast button is clicked through the customMessageHandler of the Bitmovin PlayerViewConfig.
     */
    fun setCastButtonOnClickListener(listener: OnWebButtonClickListener?) {
        castButtonListener = listener
        bridgeHandler?.setCastButtonOnClickListener(listener)
    }

    fun setGoBackToLiveButtonOnClickListener(listener: OnWebButtonClickListener?) {
        goBackToLiveButtonListener = listener
        bridgeHandler?.setGoBackToLiveButtonOnClickListener(listener)
    }

    /**
     * You can use this function to supply your own [PlayNextView] that is shown in the play next container over the player view.
     * Supplying null removes the current play next view.
     */
    fun <T> setOnPlayNextView(playNextView: T?) where T : View, T : PlayNextView {
        binding.playNextContainer.removeAllViews()
        if (playNextView != null) {
            playNextView.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT,
            )
            binding.playNextContainer.addView(playNextView)
        }
        // The field is stored even when null, so play next show and hide events are then ignored.
        this.playNextView = playNextView
    }

    /**
     * When trying to render a [PlayNext] it will show the view you provided using [setOnPlayNextView]. If no class is provided,
     * or you want a default view when using the NPOPlayer, then you can call this function to display the default [NPOPlayNextView] instead.
     *
     * This function is also called when this view is created.
     */
    fun setDefaultPlayNextView() {
        binding.playNextContainer.removeAllViews()
        val playNextView = NPOPlayNextView(
            context,
            null,
            0,
            this,
        )
        playNextView.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT,
        )
        binding.playNextContainer.addView(playNextView)
        this.playNextView = playNextView
        // The new view starts without app listeners. Ones set earlier on a previous play next view
        // do not carry over.
        resetPlayNextClickListeners()
    }

    override fun wrapOnPlayNextClickListener(listener: ((isPlayNow: Boolean) -> Unit)?): (playNow: Boolean) -> Unit {
        // The player's play next handler is notified before the app listener. Both are skipped
        // silently if no player or handler is attached.
        return { isPlayNow: Boolean ->
            npoPlayer?.playNextHandler?.let { handler ->
                if (isPlayNow) {
                    handler.playNextClicked()
                } else {
                    handler.playNextCountdownReached()
                }
            }
            listener?.invoke(isPlayNow)
        }
    }

    override fun wrapOnCancelClickListener(listener: View.OnClickListener?): View.OnClickListener {
        // The cancel is reported to the player's handler first, then to the app listener, if any.
        return View.OnClickListener { view ->
            npoPlayer?.playNextHandler?.cancelClicked()
            listener?.onClick(view)
        }
    }

    /**
     * Sets the listener that is called when play next is triggered on the current [PlayNextView].
     */
    fun setOnPlayNextClickListener(listener: ((playNextAsset: Boolean) -> Unit)?) {
        playNextView?.setOnPlayNextClickListener(listener)
    }

    /**
     * Sets the listener that is called when the cancel button of the current [PlayNextView] is clicked.
     */
    fun setOnPlayNextCancelClickListener(listener: View.OnClickListener?) {
        playNextView?.setOnCancelClickListener(listener)
    }

    /**
     * This is necessary to handle when the watch from start button is clicked through the customMessageHandler of the Bitmovin PlayerViewConfig.
     */
    fun setWatchFromStartButtonOnClickListener(listener: OnWebButtonClickListener?) {
        watchFromStartButtonListener = listener
        bridgeHandler?.setWatchFromStartButtonOnClickListener(listener)
    }

    /**
     * This is necessary to toggle the full screen controls when the application is in full screen mode.
     */
    fun toggleFullscreenUI(setOn: Boolean) {
        // This requires an attached bridge handler. Before attachPlayer, the message is dropped.
        bridgeHandler?.sendCustomMessage(
            BridgeKey.TOGGLE_FULLSCREEN_UI,
            UIToggleData(setOn),
        )
    }

    /**
     * This returns null when no player or source config is attached.
     */
    private fun getStreamLinkJson(): String? = npoPlayer?.npoSourceConfig?.getMetadataJSON()

    private fun resetPlayNextClickListeners() {
        setOnPlayNextClickListener(null)
        setOnPlayNextCancelClickListener(null)
    }

    private fun setClickListeners(bridgeHandler: BridgeHandler?) {
        bridgeHandler?.setSettingsButtonOnClickListener(settingsClickListener)
        bridgeHandler?.setMuteButtonOnClickListener(muteClickListener)
        bridgeHandler?.setFullscreenButtonOnClickListener(fullscreenClickListener)
        bridgeHandler?.setPlayPauseButtonOnClickListener(playPauseClickListener)
        bridgeHandler?.setPiPButtonOnClickListener(piPClickListener)
        bridgeHandler?.setCastButtonOnClickListener(castButtonListener)
        bridgeHandler?.setGoBackToLiveButtonOnClickListener(goBackToLiveButtonListener)
        bridgeHandler?.setWatchFromStartButtonOnClickListener(watchFromStartButtonListener)
    }

    // region LifecycleEventObserver
    /**
     * This handles the start, resume, pause, stop and removing of the player in the correct lifecycle phases. Basic operation you expect
     * from a Bitmovin player.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START -> {
                bitmovinPlayerView?.onStart()
            }

            Lifecycle.Event.ON_RESUME -> {
                bitmovinPlayerView?.onResume()
            }

            Lifecycle.Event.ON_PAUSE -> {
                bitmovinPlayerView?.onPause()
            }

            Lifecycle.Event.ON_STOP -> {
                bitmovinPlayerView?.onStop()
            }

            Lifecycle.Event.ON_DESTROY -> {
                // Cleanup runs first, and then the observer unregisters itself, so a destroyed
                // lifecycle cannot call back into this view.
                onDestroy()
                removeFromLifecycle(source.lifecycle)
            }

            // We listen to all Android Lifecycle events, not using the other enums will not trigger code.
            else -> {}
        }
    }
    // endregion

    /**
     * Sets the default ads overlay of the ad manager, if any, and replaces the Bitmovin player view with one using the
     * UI config derived from [npoUiConfig].
     */
    private fun setupBitmovinPlayer(player: NPOPlayerBitmovin, npoUiConfig: NPOUiConfig?) {
        player.adManager.supplyDefaultAdsOverlayViewClass()?.let {
            setDefaultAdsOverlay(it)
        }

        // A null config keeps the default ads overlay but creates no Bitmovin view, so nothing is
        // rendered.
        if (npoUiConfig == null) return

        // Only Bitmovin UI defaults can provide the CSS and JS paths. With other defaults, no
        // player view is created.
        val bitmovinUiDefaults = uiDefaults as? BitmovinUIModel ?: return

        val config = when (npoUiConfig) {
            is NPOUiConfig.WebUi -> {
                // A Disabled config removes the play next view, so switching back to the web UI
                // restores the default one.
                if (playNextView == null) {
                    setDefaultPlayNextView()
                }

                UiConfig.WebUi(
                    npoUiConfig.cssLocation ?: bitmovinUiDefaults.getCSSFilePath(),
                    npoUiConfig.supplementalCssLocation,
                    npoUiConfig.jsLocation ?: bitmovinUiDefaults.getJSFilePath(),
                    npoUiConfig.playbackSpeedSelectionEnabled,
                )
            }

            NPOUiConfig.Disabled -> {
                // With the UI disabled there is no play next overlay, and playNextView becomes
                // null.
                setOnPlayNextView<NPOPlayNextView>(null)
                UiConfig.Disabled
            }
        }

        replaceBitmovinPlayerView(
            bitmovinUiConfig = config,
            bitmovinPlayer = player.player,
        )
    }

    /**
     * This function will detach the player from the current [PlayerView], if any, and create a new [PlayerViewConfig] for the given
     * [bitmovinPlayer]. It will create a new [PlayerView] instance, replacing the existing one, and
     * add it to the view.
     *
     * This function can be used for example to switch between the normal UI and Web UI.
     */
    private fun replaceBitmovinPlayerView(bitmovinUiConfig: UiConfig, bitmovinPlayer: Player) {
        // The player is unbound from the old view before that view is removed, so it renders only
        // on the new view.
        bitmovinPlayerView?.player = null

        binding.playerContainer.removeAllViews()
        // The new view is built with only the UI config. A PiP handler set earlier on the old view
        // is not carried over, so call setPiPHandler again after attachPlayer.
        bitmovinPlayerView = PlayerView(
            /* context = */ context,
            /* player = */ bitmovinPlayer,
            /* config = */ PlayerViewConfig(
                uiConfig = bitmovinUiConfig,
            ),
        ).apply {
            layoutParams = FrameLayout.LayoutParams(
                /* width = */ FrameLayout.LayoutParams.MATCH_PARENT,
                /* height = */ FrameLayout.LayoutParams.MATCH_PARENT,
            )
        }.also {
            binding.playerContainer.addView(it)
        }
    }

    /**
     * Call this method in the onDestroy method of your fragment/activity. This allows the player to clear all resources held.
     */
    fun onDestroy() {
        detachPlayer()

        // onDestroy on the Bitmovin view runs after detachPlayer has unbound the player, so
        // destroying the view does not act on the player.
        bitmovinPlayerView?.onDestroy()
        bitmovinPlayerView = null

        // The overlay is destroyed but its view stays in the container until setAdsOverlay
        // replaces it.
        adsOverlay?.destroy()
        adsOverlay = null

        // All stored listeners are cleared. After onDestroy, the listener setters must be called
        // again before a new attach.
        bridgeHandler = null
        settingsClickListener = null
        muteClickListener = null
        fullscreenClickListener = null
        playPauseClickListener = null
        piPClickListener = null
        castButtonListener = null
        goBackToLiveButtonListener = null
        watchFromStartButtonListener = null
    }

    @Deprecated(
        message = "Try to only directly use the functions provided by the NPOVideoPlayer. \n" +
            "If you are missing any features that are supplied by the Bitmovin PlayerView make a feature request so we can provided access to it through the NPOVideoPlayer.",
        replaceWith = ReplaceWith(expression = "feature request"),
    )
    fun getPlayerViewInstance(): PlayerView {
        // This throws IllegalStateException when no Bitmovin view exists, such as before
        // attaching, after onDestroy, or with a null or non-Bitmovin config.
        checkNotNull(bitmovinPlayerView) { "NPOVideoPlayerView: The requested Bitmovin PlayerView is null. This should not happen in normal circumstances." }
        return bitmovinPlayerView!!
    }

    fun getAttachedPlayer(): NPOPlayer? = npoPlayer

    internal fun getPlayerView(): PlayerView? = bitmovinPlayerView
}
