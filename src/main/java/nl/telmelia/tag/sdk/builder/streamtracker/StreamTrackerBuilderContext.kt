package nl.telmelia.tag.sdk.builder.streamtracker

/**
 * Context object to hold metadata needed for stream tracking
 */
data class StreamTrackerBuilderContext(
    val streamLength: Double,
    val streamId: String? = null,
    val playerId: String? = null,
    val avType: String? = null,
    val playerVersion: String? = null,
    val skoPlayerVersion: String? = null,
    val isLive: Boolean? = null,
)
