/*
 * Defines a sealed hierarchy of playback errors, each with a numeric errorCode next to the message
 * and cause handed to Exception. Fixed-code subclasses take their code from the companion
 * constants, while each StreamLinkException subclass takes the code from its caller, so there the
 * type names the kind of refusal and the number is supplied separately.
 */
package nl.telmelia.player.library.domain.exception

/**
 * errorCode has no default and is passed by name at each call below, so message and cause can be
 * left null or defaulted.
 */
sealed class NPOPlayerException(message: String?, cause: Throwable? = null, val errorCode: Int) : Exception(message, cause) {
    class StreamLinkErrorParsingException(cause: Throwable?) : NPOPlayerException(null, cause, errorCode = STREAM_LINK_ERROR_PARSING_CODE)
    class UnknownPlayerLoadingException(cause: Throwable?) : NPOPlayerException(null, cause, errorCode = UNKNOWN_PLAYER_LOADING_CODE)
    class InvalidNPOPlayerSourceException(message: String?) : NPOPlayerException(message, errorCode = INVALID_NPO_PLAYER_SOURCE_CODE)
    class PlayerInitializationException(message: String?) : NPOPlayerException(message, null, errorCode = PLAYER_INITIALIZATION_CODE)
    class PlayerSeekException(message: String?, cause: Throwable?) : NPOPlayerException(message, cause, errorCode = PLAYER_SEEK_CODE)


    /**
     * Parameters are ordered (errorCode, message), unlike the base constructor, and no cause is
     * passed, so cause is always null for these.
     */
    sealed class StreamLinkException(errorCode: Int, message: String?) : NPOPlayerException(message, errorCode = errorCode) {
        class GeneralException(errorCode: Int, message: String?) : StreamLinkException(errorCode, message)
        class PlusAccountNeededException(errorCode: Int, message: String?) : StreamLinkException(errorCode, message)
        class IPRestrictionException(errorCode: Int, message: String?) : StreamLinkException(errorCode, message)
        class AgeRestrictionException(errorCode: Int, message: String?) : StreamLinkException(errorCode, message)
        class WillComeAvailableSoonException(errorCode: Int, message: String?) : StreamLinkException(errorCode, message)
        class NoLongerAvailableException(errorCode: Int, message: String?) : StreamLinkException(errorCode, message)
        class ContentNotFoundException(errorCode: Int, message: String?) : StreamLinkException(errorCode, message)
        class NotAvailableInThisPlayerException(errorCode: Int, message: String?) : StreamLinkException(errorCode, message)
    }

    /**
     * As const vals these codes are inlined where used, so changing one needs the using code
     * recompiled.
     */
    companion object {
        const val STREAM_LINK_ERROR_PARSING_CODE = 1000
        const val UNKNOWN_PLAYER_LOADING_CODE = 2000
        const val INVALID_NPO_PLAYER_SOURCE_CODE = 2001
        const val PLAYER_INITIALIZATION_CODE = 2003
        const val PLAYER_SEEK_CODE = 2004
    }
}
