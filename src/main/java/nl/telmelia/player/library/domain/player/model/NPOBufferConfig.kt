package nl.telmelia.player.library.domain.player.model

/**
 * Durations are in seconds; startup uses the lower threshold so first playback begins sooner than
 * a restart after buffering.
 */
data class NPOBufferConfig(
    /**Buffer duration in seconds*/
    val forwardDuration: Double = 50.0,
    /**Threshold before starting playback or resuming playback after running out of buffer. */
    val startupThreshold: Double = 2.5,
    /**Threshold before restarting playback (ie after buffering). */
    val restartThreshold: Double = 5.0,
)
