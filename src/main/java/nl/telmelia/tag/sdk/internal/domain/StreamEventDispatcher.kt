/*
 * Single-method callback that receives a stream event and its event type.
 */
package nl.telmelia.tag.sdk.internal.domain

import nl.telmelia.tag.sdk.model.EventType
import nl.telmelia.tag.sdk.model.StreamEvent

internal fun interface StreamEventDispatcher {
    fun dispatch(eventType: EventType, streamEvent: StreamEvent)
}
