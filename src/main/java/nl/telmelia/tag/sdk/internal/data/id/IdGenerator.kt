/*
 * Builds a TagId of the form 0:time:random, with the time and the random bytes each base-36
 * encoded.
 */
package nl.telmelia.tag.sdk.internal.data.id

import java.nio.ByteBuffer

import nl.telmelia.tag.sdk.internal.domain.id.model.TagId

class IdGenerator(private val encoder: Base36Encoder) {
    fun generate(
        currentTimeMillis: Long,
        data: ByteArray,
    ): TagId {
        // Throws IllegalArgumentException on all-zero data, and also on an empty array, since
        // all() is true for it.
        require(!data.isZeroFilled()) { "Invalid \"randomData\"; require non-null, non-zeroed array" }

        val timestampEncoded = encoder.encode(currentTimeMillis.toByteArray())
        val randomEncoded = encoder.encode(data)
        return TagId("0:$timestampEncoded:$randomEncoded")
    }

    /**
     * Writes the long as eight big-endian bytes for the encoder.
     */
    private fun Long.toByteArray(): ByteArray = ByteBuffer.allocate(Long.SIZE_BYTES).apply { putLong(this@toByteArray) }.array()

    private fun ByteArray.isZeroFilled(): Boolean = all { byte -> byte.toInt() == 0 }
}
