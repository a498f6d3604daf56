package nl.telmelia.player.library.domain.extensions

/**
 * Failure is returned unchanged as TResult<R>, so the failure branch never runs transform.
 */
inline fun <R, T> TResult<T>.map(crossinline transform: (T) -> R): TResult<R> =
    when (this) {
        is TResult.Success -> {
            // A throw inside transform becomes a Failure rather than escaping, unlike mapError,
            // where a throwing transform propagates to the caller.
            TResult.safeRun {
                transform(value)
            }
        }

        is TResult.Failure -> this
    }

suspend inline fun <R, T> TResult<T>.mapAsync(crossinline transform: suspend (T) -> R): TResult<R> =
    when (this) {
        is TResult.Success -> TResult.safeRunAsync { transform(value) }
        is TResult.Failure -> this
    }

/**
 * Creates a new [TResult] by applying the [transform] function to the exception if it is a [TResult.Failure]
 * or return the existing success if it is a [TResult.Success]
 */
inline fun <T> TResult<T>.mapError(transform: (Throwable) -> Throwable): TResult<T> =
    when (this) {
        is TResult.Failure -> TResult.failure(transform(exception))
        is TResult.Success -> this
    }

/**
 * Returns the encapsulated value if this instance represents success or the result of [onFailure] function for encapsulated [Throwable] exception if it is a [TResult.Failure].
 *
 * @param [onFailure] function that takes the [TResult.Failure] and provides an alternative result.
 */
inline fun <T> TResult<T>.getOrElse(onFailure: (TResult.Failure) -> T): T {
    return when (this) {
        is TResult.Failure -> onFailure(this)
        is TResult.Success -> this.value
    }
}

/**
 * Unlike getOrElse, the fallback yields a TResult, so recovery may itself fail.
 */
suspend inline fun <T> TResult<T>.onErrorReturn(
    crossinline onFailure: suspend (TResult.Failure) -> TResult<T>
): TResult<T> {
    return when (this) {
        is TResult.Failure -> onFailure.invoke(this)
        is TResult.Success -> this
    }
}

/**
 * Returns the encapsulated value if this instance represents [TResult.Success] or throws the encapsulated
 * [Throwable] exception if this instance represents [TResult.Failure].
 *
 */
inline fun <T> TResult<T>.get(): T {
    return when (this) {
        is TResult.Failure -> throw exception
        is TResult.Success -> this.value
    }
}

/**
 * Inline, so either branch may return from the caller.
 */
inline fun <T, R> TResult<T>.fold(ifSuccess: (T) -> R, ifFailure: (TResult.Failure) -> R): R =
    when (this) {
        is TResult.Success -> ifSuccess(value)
        is TResult.Failure -> ifFailure(this)
    }

/**
 * A Success holding null also yields null, so null here does not prove a Failure.
 */
fun <T> TResult<T>.getOrNull(): T? {
    return when (this) {
        is TResult.Failure -> null
        is TResult.Success -> value
    }
}

fun <T> TResult<T>.exceptionOrNull(): Throwable? {
    return when (this) {
        is TResult.Failure -> exception
        is TResult.Success -> null
    }
}

/**
 * Runs a [block] and propagates any [Throwable] that was thrown as [TResult.Failure] and the result in [TResult.Success].
 *
 * See [runCatching]
 *
 * @param block Code that returns and can throw [Throwable]
 * @return [TResult.Failure] with the [Throwable] if the [block] failed, otherwise [TResult.Success] with the result of the [block]
 */
fun <T> TResult.Companion.safeRun(block: () -> T): TResult<T> {
    // Every Throwable is turned into a Failure, including CancellationException and Errors, so
    // nothing thrown by block escapes.
    return try {
        success(block())
    } catch (e: Throwable) {
        failure(e)
    }
}

/**
 * Suspending twin of safeRun; because it also catches CancellationException, a cancelled coroutine
 * comes back as a Failure instead of stopping.
 */
suspend fun <T> TResult.Companion.safeRunAsync(block: suspend () -> T): TResult<T> {
    return try {
        success(block())
    } catch (e: Throwable) {
        failure(e)
    }
}

/**
 * Returns the same instance so calls can be chained; action runs only for Failure, and anything it
 * throws propagates.
 */
inline fun <T> TResult<T>.onFailure(action: (Throwable) -> Unit): TResult<T> {
    if (this is TResult.Failure) {
        action.invoke(exception)
    }
    return this
}

/**
 * Chainable like onFailure; action runs only for Success and is not wrapped, so its throws
 * propagate.
 */
inline fun <T> TResult<T>.onSuccess(action: (T) -> Unit): TResult<T> {
    if (this is TResult.Success) {
        action.invoke(value)
    }
    return this
}

suspend fun <T> TResult<T>.onFailureAsync(action: suspend (Throwable) -> Unit): TResult<T> {
    if (this is TResult.Failure) {
        action.invoke(exception)
    }
    return this
}

suspend fun <T> TResult<T>.onSuccessAsync(action: suspend (T) -> Unit): TResult<T> {
    if (this is TResult.Success) {
        action.invoke(value)
    }
    return this
}
