package nl.telmelia.player.library.presentation.extension

import java.util.concurrent.TimeUnit

/**
 * Converts a time value of [this] [Double] from [from] [TimeUnit] to the specified [to] [TimeUnit].
 */
fun Double.convertTimeUnit(from: TimeUnit, to: TimeUnit): Double {
    // TimeUnit ordinals run from finest to coarsest, so converting to a coarser unit divides, e.g.
    // 1500.0 ms to seconds gives 1.5.
    return if (from == to) {
        this
    } else if (from.ordinal < to.ordinal) {
        this / from.convert(1, to).toDouble()
    } else {
        this * to.convert(1, from).toDouble()
    }
}
