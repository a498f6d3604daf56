/*
 * Contract for turning a TagEvent into a Piano Event or a property map; toPianoEvent may throw
 * NpoTagException.
 */
package nl.telmelia.tag.sdk.atinternet

import io.piano.analytics.Event
import nl.telmelia.tag.sdk.NpoTagException
import nl.telmelia.tag.sdk.model.TagEvent

interface EventMapper {

    @Throws(NpoTagException::class)
    fun toPianoEvent(event: TagEvent): Event
    fun toPianoProperties(event: TagEvent): Map<String, Any?>
}
