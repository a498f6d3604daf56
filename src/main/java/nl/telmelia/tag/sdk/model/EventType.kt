package nl.telmelia.tag.sdk.model

import com.squareup.moshi.JsonClass

/**
 * No adapter is generated here, so Moshi's built-in enum handling applies: values are written and
 * read by constant name. Renaming a constant changes the serialized string, and an unknown name
 * fails to parse.
 */
@JsonClass(generateAdapter = false)
enum class EventType {
    /**
     * Page view
     */
    PAGE_VIEW,

    /**
     * General on click event
     */
    CLICK,

    /**
     * The user reached a certain point in the video, each time the user passes another waypoint
     */
    STREAM_WAYPOINT,

    /**
     * User variable seeks through stream
     */
    STREAM_SEEK,

    /**
     * User pauses the stream
     */
    STREAM_PAUSE,

    /**
     * User resumes the stream
     */
    STREAM_RESUME,

    /**
     * User completely watched the stream
     */
    STREAM_COMPLETE,

    /**
     * Player is buffering
     */
    STREAM_BUFFERING,

    /**
     * Buffering is complete
     */
    STREAM_BUFFERING_COMPLETE,

    /**
     * Tag call for loading the stream, not starting it
     */
    STREAM_LOAD,

    /**
     * Stream is fully loaded
     */
    STREAM_LOAD_COMPLETE,

    /**
     * Stream playback started
     */
    STREAM_START,

    /**
     * Fullscreen player
     */
    STREAM_FULLSCREEN,

    /**
     * Windowed player
     */
    STREAM_WINDOWED,

    /**
     * Stops the stream and player
     */
    STREAM_STOP,

    /**
     * User is offered a recommendation
     */
    RECOMMENDATION_OFFER,

    /**
     * User chose a recommendation
     */
    RECOMMENDATION_CHOICE;
}
