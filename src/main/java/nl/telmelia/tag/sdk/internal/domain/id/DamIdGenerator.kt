/*
 * Functional interface that produces a new DamId value as a string.
 */
package nl.telmelia.tag.sdk.internal.domain.id

fun interface DamIdGenerator {
    fun generateId(): String
}
