/*
 * Functional interface whose single method returns a generated TagId.
 */
package nl.telmelia.tag.sdk.internal.domain.id

import nl.telmelia.tag.sdk.internal.domain.id.model.TagId

fun interface RandomIdGenerator {
    fun generateId(): TagId
}
