package nl.telmelia.player.library.domain.extensions

/**
 * This object acts as the receiver of the [catchMapperFailures] function.
 * See the documentation of that function for example usage.
 */
object MapperFailureCatcher {
    /**
     * Returns this value if it's not `null` and throws [PreviousMapperError] otherwise.
     * The thrown [PreviousMapperError] is then caught by the [catchMapperFailures] function.
     *
     * @param T The type that is being returned or thrown
     * @return The value passed if not `null`
     */
    fun <T> T?.requireNotNull(): T {
        // Null is reported as a NullPointerException wrapped in PreviousMapperError, so
        // catchMapperFailures yields a Failure holding that NullPointerException.
        return this ?: throw PreviousMapperError(NullPointerException())
    }

    /**
     * Returns this value if it is not null and not blank, or throws [PreviousMapperError] otherwise.
     * The thrown [PreviousMapperError] is then caught by the [catchMapperFailures] function.
     *
     * @return The value passed if not `null` or blank.
     * @throws [PreviousMapperError] When the value passed is `null` or blank.
     */
    fun String?.requireNotNullOrBlank(): String {
        // An empty string or one made only of whitespace is rejected the same way as null.
        return if (this.isNullOrBlank()) throw PreviousMapperError(NullPointerException())
        else this
    }

    /**
     * If the passed result is [TResult.Success], returns the value of the result.
     * Otherwise, throws [PreviousMapperError] with the exception of the result.
     * The thrown [PreviousMapperError] is then caught by the [catchMapperFailures] function.
     *
     * @param T The type that is being wrapped in or being thrown.
     * @receiver The result to get the value of or return the failure out of.
     * @return If the result was a [TResult.Success], the value is returned.
     * @throws PreviousMapperError When result was an [TResult.Failure]
     */
    fun <T> TResult<T>.getOrReturn(): T {
        // The original exception of the Failure is passed on unwrapped, so the final TResult
        // carries that exception rather than a PreviousMapperError.
        return when (this) {
            is TResult.Success -> value
            is TResult.Failure -> throw PreviousMapperError(exception)
        }
    }
}
