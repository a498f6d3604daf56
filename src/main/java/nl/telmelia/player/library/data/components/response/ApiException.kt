/*
 * Open base failure type for API errors; it extends Throwable directly, so catch (e: Exception)
 * blocks do not catch it.
 */
package nl.telmelia.player.library.data.components.response

open class ApiException(message: String? = null, cause: Throwable? = null) : Throwable(message, cause)
