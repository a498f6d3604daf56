/*
 * Base exception of the SDK, kept open so that more specific failures can subclass it. The cause
 * is optional.
 */
package nl.telmelia.tag.sdk

public open class NpoTagException(message: String, cause: Throwable? = null) : Exception(message, cause)
