package nl.telmelia.tag.sdk.tracker

/**
 * Reports player events; every call passes the current position in the stream so events can be
 * placed on the media timeline.
 */
interface StreamTracker {

    /**
     * Whenever track start-stream or start-media happens, call start()
     *
     * @param streamPosition The position in the video stream
     */
    fun start(streamPosition: Double)

    /**
     * Whenever track complete happens, call complete()
     *
     * @param streamPosition The position in the video stream
     */
    fun complete(streamPosition: Double)

    /**
     * Whenever a new media load event occurs, call load()
     *
     * @param streamPosition The position in the video stream
     */
    fun load(streamPosition: Double)

    /**
     * Whenever a media load completed event occurs, call loadComplete()
     *
     * @param streamPosition The position in the video stream
     */
    fun loadComplete(streamPosition: Double)

    /**
     * Whenever a media pause event occurs, call pause()
     *
     * @param streamPosition The position in the video stream
     */
    fun pause(streamPosition: Double)

    /**
     * Whenever a media resume event occurs, call resume()
     *
     * @param streamPosition The position in the video stream
     */
    fun resume(streamPosition: Double)

    /**
     * Whenever a track end-stream or end-media happens, call stop()
     *
     * @param streamPosition The position in the video stream
     */
    fun stop(streamPosition: Double)

    /**
     * When a fullscreen event occurs (for example a user pressing the
     * fullscreen button), call fullscreen()
     *
     * @param streamPosition The position in the video stream
     */
    fun fullscreen(streamPosition: Double)

    /**
     * When a windowed event occurs (for example a user pressing the
     * minimize from fullscreen button), call windowed()
     *
     * @param streamPosition The position in the video stream
     */
    fun windowed(streamPosition: Double)

    /**
     * When a buffering event occurs (for example a user pausing a stream and
     * video stops playing because it's buffering while paused), call buffering()
     *
     * @param streamPosition The position in the video stream
     */
    fun buffering(streamPosition: Double)

    /**
     * When a buffering complete event occurs (for example a user pausing a
     * stream and video resumes playback again after buffering while paused),
     * call bufferingComplete()
     *
     * @param streamPosition The position in the video stream
     */
    fun bufferingComplete(streamPosition: Double)

    /**
     * Whenever the user drags the 'playback time' indicator on the screen to a different point
     * in the media, call time()
     *
     * @param streamPosition The corresponding position for the playback time cursor
     */
    fun time(streamPosition: Double)

    /**
     * Whenever the user moves the playback position from one point to another, call seek()
     *
     * @param from The initial playback time cursor position
     * @param to The final playback time cursor position
     */
    fun seek(from: Double, to: Double)
}
