package nl.telmelia.tag.sdk.internal.utils

import android.util.Log

import nl.telmelia.tag.sdk.Logger

/**
 * Default logger implementation that can write to standard Android logcat and/or custom Logger:
 * - Always logs to custom Logger if it's not null
 * - Logs to logcat when useLogcat is set to true
 */
internal class DefaultLogger(
    private val tag: String,
    private val useLogcat: Boolean,
    private val customLogger: Logger? = null
) : Logger {

    /**
     * The custom logger is called first, then logcat; either, both or neither may receive the
     * message depending on the constructor arguments.
     */
    override fun i(message: String, throwable: Throwable?) {
        customLogger?.i(message, throwable)
        if (useLogcat) {
            Log.i(tag, message, throwable)
        }
    }

    override fun d(message: String, throwable: Throwable?) {
        customLogger?.d(message, throwable)
        if (useLogcat) {
            Log.d(tag, message, throwable)
        }
    }

    override fun w(message: String, throwable: Throwable?) {
        customLogger?.w(message, throwable)
        if (useLogcat) {
            Log.w(tag, message, throwable)
        }
    }

    override fun e(message: String, throwable: Throwable?) {
        customLogger?.e(message, throwable)
        if (useLogcat) {
            Log.e(tag, message, throwable)
        }
    }
}
