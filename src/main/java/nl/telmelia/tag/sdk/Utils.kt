/*
 * Extracts the stream event a plugin needs from a tag event and fails with NpoTagException when
 * the page event carries none.
 */
package nl.telmelia.tag.sdk

import nl.telmelia.tag.sdk.model.StreamEvent
import nl.telmelia.tag.sdk.model.TagEvent

fun TagEvent.requireStreamEvent(): StreamEvent =
    pageEvent.streamEvent ?: throw NpoTagException("StreamEvent can't be null")
