/*
 * Wraps an outcome as either a value or a throwable, so callers branch exhaustively on the two
 * sealed subclasses.
 */
package nl.telmelia.player.library.domain.extensions

/**
 * An alternative to [kotlin.Result] specifically for this library that is more consistent with closed class usage etc.
 */
sealed class TResult<out SUCCESS> {
    val isSuccess get() = this is Success
    val isFailure get() = this is Failure

    /**
     * Typed as TResult<Nothing>, so by covariance a Failure fits any TResult<T>.
     */
    class Failure(val exception: Throwable) : TResult<Nothing>() {
        override fun equals(other: Any?): Boolean {
            return when (other) {
                is Failure -> exception == other.exception
                else -> super.equals(other)
            }
        }

        override fun hashCode() = exception.hashCode()
    }

    class Success<SUCCESS>(val value: SUCCESS) : TResult<SUCCESS>() {
        /**
         * Equality compares wrapped values, so two Success(null) are equal and hash to 0.
         */
        override fun equals(other: Any?): Boolean {
            return when (other) {
                is Success<*> -> value == other.value
                else -> super.equals(other)
            }
        }

        override fun hashCode() = value?.hashCode() ?: 0
    }

    companion object {
        fun failure(error: Throwable) = Failure(error)
        fun <SUCCESS> success(success: SUCCESS) = Success(success)
    }
}
