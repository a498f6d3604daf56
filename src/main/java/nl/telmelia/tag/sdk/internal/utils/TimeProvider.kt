/*
 * Abstracts the wall clock so elapsed-time checks can run on another clock.
 */
package nl.telmelia.tag.sdk.internal.utils

interface TimeProvider {
    val currentTimeMillis: Long
    fun timePassedSince(timestampMillis: Long): Long
}
