// Stand-in for a video player SDK internal (not the real SDK): where the SDK-internal playback and
// renderer files send player events.
package com.bitmovin.player.core.event

import com.bitmovin.player.api.event.Event

internal fun interface EventEmitter2 {
    fun emit(event: Event)
}
