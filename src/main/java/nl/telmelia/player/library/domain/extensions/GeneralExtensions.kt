package nl.telmelia.player.library.domain.extensions

/**
 * Entries whose value is null are dropped, so the result may be smaller than the receiver.
 */
fun <K, V> Map<out K, V?>.filterNotNull(): Map<K, V> =
    entries.mapNotNull { (key, value) -> value?.let { key to it } }.toMap()

/**
 * A util function that gives you 2 non-null parameters,
 * elseif one or more parameters is null then the code within [block] isn't executed.
 */
inline fun <T, R, S> Pair<T, R>.biLet(block: (t: T & Any, r: R & Any) -> S): S? {
    // block runs only when both values are non-null; otherwise the result is null, which matches
    // the result of a block that itself returns null.
    return first?.let { t -> second?.let { r -> block(t, r) } }
}

/**
 * A [kotlin.runCatching] but for all [Throwable]s
 */
inline fun <T> tryCatch(block: () -> T) =
    try {
        // The result of block is returned on success, but on failure the catch branch returns
        // Unit, so the expression's type is not T.
        block()
    } catch (t: Throwable) {
        // This catches every Throwable, including Errors and coroutine cancellation, and only
        // prints the message, which may be null.
        println(t.message)
    }

/**
 * A [kotlin.runCatching] but for all [Throwable]s
 */
inline fun <T> tryCatchOrNull(block: () -> T): T? {
    return try {
        block()
    } catch (t: Throwable) {
        println(t.message)
        // A null result does not tell you whether block threw or returned null.
        null
    }
}
