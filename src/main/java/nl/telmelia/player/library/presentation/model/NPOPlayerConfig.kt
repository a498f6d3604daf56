package nl.telmelia.player.library.presentation.model

import nl.telmelia.player.library.domain.player.model.NPOBufferConfig

/**
 * Configuration class for setting up an NPOPlayer.
 *
 * @property shouldPauseOnSwitchToCellularNetwork Set this to true to automatically pause the player when connectivity changes from WiFi to Cellular.
 * @property shouldPauseWhenBecomingNoisy Set this to true to listen for the device becoming 'noisy' (when headphones are being unplugged) and automatically pause the player.
 * @property applyLivestreamCastWorkAround Set this on true to apply the Cast workaround for Live Streams, if you are experiencing issues with buffering on the Chromecast.
 * @property bufferConfig Set the Buffer configuration of the player. See [NPOBufferConfig].
 * @property shouldAutomaticallyReselectLastSelectedSubtitle Set this to false if you don't want an automatically subtitle track to be selected if a user has previously selected one.
 */
open class NPOPlayerConfig(
    val shouldPauseOnSwitchToCellularNetwork: Boolean = false,
    val shouldPauseWhenBecomingNoisy: Boolean = false,
    val applyLivestreamCastWorkAround: Boolean = true,
    val bufferConfig: NPOBufferConfig = NPOBufferConfig(),
    val shouldAutomaticallyReselectLastSelectedSubtitle: Boolean = true,
)
