/*
 * Converts seconds to whole milliseconds, truncating toward zero: 1.2345 becomes 1234.
 */
package nl.telmelia.tag.sdk.atinternet

private const val MILLISECONDS_IN_SECOND = 1000

fun secondsToMilliseconds(seconds: Double): Int =
    (seconds * MILLISECONDS_IN_SECOND).toInt()
