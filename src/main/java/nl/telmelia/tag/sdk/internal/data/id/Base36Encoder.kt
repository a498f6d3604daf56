/*
 * Turns a byte array, read as one unsigned big-endian number, into base-36 text.
 */
package nl.telmelia.tag.sdk.internal.data.id

import java.math.BigInteger

private const val RADIX = 36

class Base36Encoder {
    fun encode(bytes: ByteArray): String {
        val unsignedBigInteger = BigInteger(1, bytes)
        return unsignedBigInteger.toString(RADIX)
    }
}
