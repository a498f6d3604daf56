package nl.telmelia.player.library.domain.extensions

/**
 * The purpose of this exception is to be caught by [catchMapperFailures].
 * See that function for an explanation on what this class is used for.
 */
class PreviousMapperError(val exception: Throwable) : Exception()
