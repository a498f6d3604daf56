/*
 * Produces TagIds by filling thirty-two bytes from SecureRandom and passing them, with the current
 * time, to IdGenerator for encoding.
 */
package nl.telmelia.tag.sdk.internal.data.id

import java.security.SecureRandom

import nl.telmelia.tag.sdk.internal.domain.id.RandomIdGenerator
import nl.telmelia.tag.sdk.internal.domain.id.model.TagId
import nl.telmelia.tag.sdk.internal.utils.TimeProvider

private const val RANDOM_BYTES_LENGTH = 32

class RandomIdGeneratorImpl(
    private val idGenerator: IdGenerator,
    private val timeProvider: TimeProvider,
) : RandomIdGenerator {
    private val secureRandom = SecureRandom()

    override fun generateId(): TagId {
        // A new array is made and filled on each call, so no two calls share random bytes.
        val randomData = ByteArray(RANDOM_BYTES_LENGTH)
        secureRandom.nextBytes(randomData)

        return idGenerator.generate(
            currentTimeMillis = timeProvider.currentTimeMillis,
            data = randomData,
        )
    }
}
