/*
 * Backs TimeProvider with System.currentTimeMillis, which is read again on every access.
 */
package nl.telmelia.tag.sdk.internal.utils

internal class TimeProviderImpl : TimeProvider {
    override val currentTimeMillis: Long
        get() = System.currentTimeMillis()

    override fun timePassedSince(timestampMillis: Long): Long {
        // A future timestamp gives a negative result, for example 5000 - 7000 = -2000.
        return currentTimeMillis - timestampMillis
    }
}
