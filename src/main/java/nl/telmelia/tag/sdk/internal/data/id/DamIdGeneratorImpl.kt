/*
 * Builds an id from the current millisecond time and an eight-character random suffix, joined by
 * an underscore.
 */
package nl.telmelia.tag.sdk.internal.data.id

import java.security.SecureRandom

import nl.telmelia.tag.sdk.internal.domain.id.DamIdGenerator
import nl.telmelia.tag.sdk.internal.utils.TimeProvider

private const val RANDOM_NUMBER_LENGTH = 8

class DamIdGeneratorImpl(
    private val timeProvider: TimeProvider,
) : DamIdGenerator {
    private val secureRandom = SecureRandom()

    override fun generateId(): String {
        val timestamp = timeProvider.currentTimeMillis.toString()

        // Padding and then keeping the last eight characters fixes the suffix length: 1234 becomes
        // 00001234, and a nineteen-digit value keeps only its final eight.
        val randomNumber = secureRandom
            .nextLong()
            .toString()
            .padStart(RANDOM_NUMBER_LENGTH, padChar = '0')
            .takeLast(RANDOM_NUMBER_LENGTH)

        return "${timestamp}_$randomNumber"
    }
}
