/*
 * Logging abstraction with debug, info, warning and error levels, each taking a message and a
 * throwable that defaults to null.
 */
package nl.telmelia.tag.sdk

interface Logger {
    fun d(message: String, throwable: Throwable? = null)
    fun i(message: String, throwable: Throwable? = null)
    fun w(message: String, throwable: Throwable? = null)
    fun e(message: String, throwable: Throwable? = null)
}
