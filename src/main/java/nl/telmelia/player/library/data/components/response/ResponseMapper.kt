/*
 * Turns Retrofit responses into TResult values: a non-success status becomes
 * UnsuccessfulApiException with its code, and a successful typed response with a null body becomes
 * InvalidBodyApiException.
 */
package nl.telmelia.player.library.data.components.response

import nl.telmelia.player.library.domain.extensions.TResult
import retrofit2.Response

class ResponseMapper {
    fun <T> map(response: Response<T>): TResult<T> {
        return if (response.isSuccessful) {
            response.body()?.let {
                TResult.success(it)
            } ?: TResult.failure(InvalidBodyApiException("empty response body"))
        } else {
            TResult.failure(UnsuccessfulApiException(code = response.code()))
        }
    }

    /**
     * For endpoints without content: the body is never read, so any successful response, including
     * one with a null body, is a success.
     */
    fun mapEmptyBody(response: Response<Unit>): TResult<Unit> {
        return if (response.isSuccessful) {
            TResult.success(Unit)
        } else {
            TResult.failure(UnsuccessfulApiException(code = response.code()))
        }
    }
}
