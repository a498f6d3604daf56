/*
 * Contract for turning a TagEvent into the GovolteEvent body that EventDispatcher submits.
 */
package nl.telmelia.tag.sdk.govolteplugin.internal

import nl.telmelia.tag.sdk.govolteplugin.internal.network.model.GovolteEvent
import nl.telmelia.tag.sdk.model.TagEvent

internal interface EventMapper {
    fun toGovolteEvent(event: TagEvent): GovolteEvent
}
