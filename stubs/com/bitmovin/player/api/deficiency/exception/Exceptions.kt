// Stand-in for the video player SDK's exceptions (not the real SDK): the three the player
// library catches or declares.
package com.bitmovin.player.api.deficiency.exception

/** Thrown when an offline DRM licence has expired and must be renewed first. */
class DrmLicenseKeyExpiredException(message: String? = null) : Exception(message)

/** Thrown when an operation needs a network connection and there is none. */
class NoConnectionException(message: String? = null) : Exception(message)

/** Thrown when an operation is not allowed in the current state. */
class IllegalOperationException(message: String? = null) : Exception(message)
