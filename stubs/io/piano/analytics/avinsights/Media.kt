// Stand-in for the analytics SDK's media tracker (see PianoAnalytics.kt): each call becomes an
// "av.*" event with the media session id, the position and the given properties.
package io.piano.analytics.avinsights

import io.piano.analytics.Event
import io.piano.analytics.PianoAnalytics
import java.util.UUID

class Media(private val pianoAnalytics: PianoAnalytics) {
    val sessionId: String = UUID.randomUUID().toString()

    fun heartbeat(streamPositionMillis: Int, properties: Map<String, Any?>) =
        send("av.heartbeat", properties, streamPositionMillis)

    fun seek(seekFromMillis: Int, seekToMillis: Int, properties: Map<String, Any?>) =
        send("av.seek", properties + ("av_previous_position" to seekFromMillis), seekToMillis)

    fun playbackPaused(streamPositionMillis: Int, properties: Map<String, Any?>) =
        send("av.pause", properties, streamPositionMillis)

    fun playbackResumed(streamPositionMillis: Int, properties: Map<String, Any?>) =
        send("av.resume", properties, streamPositionMillis)

    fun bufferStart(streamPositionMillis: Int, properties: Map<String, Any?>) =
        send("av.buffer.start", properties, streamPositionMillis)

    fun rebufferHeartbeat(properties: Map<String, Any?>) = send("av.rebuffer.heartbeat", properties)

    fun bufferHeartbeat(properties: Map<String, Any?>) = send("av.buffer.heartbeat", properties)

    fun fullscreenOn(properties: Map<String, Any?>) = send("av.fullscreen.on", properties)

    fun fullscreenOff(properties: Map<String, Any?>) = send("av.fullscreen.off", properties)

    fun playbackStart(streamPositionMillis: Int, properties: Map<String, Any?>) =
        send("av.play", properties, streamPositionMillis)

    fun playbackStopped(streamPositionMillis: Int, properties: Map<String, Any?>) =
        send("av.stop", properties, streamPositionMillis)

    private fun send(name: String, properties: Map<String, Any?>, position: Int? = null) =
        pianoAnalytics.sendEvent(
            Event(name, properties + ("av_session_id" to sessionId) + listOfNotNull(position?.let { "av_position" to it }))
        )
}
