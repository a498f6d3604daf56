/*
 * Gives read access to a TagContext through one property.
 */
package nl.telmelia.tag.sdk.internal.domain

import nl.telmelia.tag.sdk.internal.domain.model.TagContext

internal interface TagContextHolder {
    val tagContext: TagContext
}
