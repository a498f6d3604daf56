/*
 * Declares the single operation for sending a page event with its type.
 */
package nl.telmelia.tag.sdk.internal.domain

import nl.telmelia.tag.sdk.model.EventType
import nl.telmelia.tag.sdk.model.PageEvent

interface PageEventDispatcher {
    fun dispatch(eventType: EventType, pageEvent: PageEvent)
}
