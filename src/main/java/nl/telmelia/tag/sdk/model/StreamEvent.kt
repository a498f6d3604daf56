package nl.telmelia.tag.sdk.model

import com.squareup.moshi.JsonClass
import nl.telmelia.tag.sdk.internal.domain.model.StreamContext

/**
 * Moshi generates StreamEventJsonAdapter from this class, so renaming or reordering properties
 * changes the JSON keys and the generated constructor lookup.
 */
@JsonClass(generateAdapter = true)
data class StreamEvent(
    /**
     * Additional information about the stream.
     */
    val streamContext: StreamContext,
    /**
     * Current position in the stream.
     */
    val streamPosition: Double,
    /**
     * Optional position from which a seek was performed.
     */
    val seekFrom: Double? = null,
    /**
     * Optional, live offset.
     */
    val liveOffset: Double? = null,
    /**
     * Optional, live offset from.
     */
    val liveOffsetFrom: Double? = null,
)
