package nl.telmelia.player.library

import android.content.Context

import com.bitmovin.player.casting.BitmovinCastManager

import nl.telmelia.player.library.data.player.google.GoogleApiHelper
import nl.telmelia.player.library.domain.extensions.tryCatch
import nl.telmelia.player.library.domain.extensions.tryCatchOrNull
import nl.telmelia.player.library.domain.player.cast.CastCommand

object NPOCasting {

    /****************************
     * Cast public helper methods
     ****************************/

    /**
     * Call this method when your app is started to initialize casting.
     * Casting is only initialized if [GoogleApiHelper.isGooglePlayServicesAvailable] returns `true`.
     *
     * @param applicationId The application id that is registered in the Google Developer Console for casting.
     * @param messageNameSpace You can provide a message namespace. Defaults to the CAF namespace.
     */
    fun initializeCasting(
        applicationId: String = NPOPlayerLibrary.defaultCastApplicationID,
        messageNameSpace: String = "urn:x-cast:com.bitmovin.player.caf"
    ) {
        // Without Play Services nothing is initialized. Exceptions from initialize are swallowed,
        // so a failed init leaves casting uninitialized and the next getCastManagerInstance call
        // tries again with the defaults.
        if (GoogleApiHelper.isGooglePlayServicesAvailable()) {
            tryCatch {
                BitmovinCastManager.initialize(applicationId, messageNameSpace)
            }
        }
    }

    /**
     * Returns `true` if casting is available and enabled, `false` otherwise
     */
    fun isCastAvailable(): Boolean {
        // Short-circuits so the cast manager is never touched without Play Services. A null result
        // from a thrown exception counts as false.
        return GoogleApiHelper.isGooglePlayServicesAvailable() &&
            tryCatchOrNull { getCastManagerInstance().isCastAvailable } == true
    }

    /**
     * Casting context needs to be updated each time the library is used with another context. E.g. with another activity.
     * Make sure to call this method before you start playback again.
     *
     * @param context The new context that needs to be associated with casting. Make sure to call
     * this method before showing the cast dialog with the [showDialog] method.
     */
    fun updateCastingContext(context: Context) {
        // Each public call repeats the Play Services check and swallows exceptions, so on devices
        // without casting these calls are silent no-ops.
        if (GoogleApiHelper.isGooglePlayServicesAvailable()) {
            tryCatch {
                getCastManagerInstance().updateContext(context)
            }
        }
    }

    /**
     * Shows the appropriate dialog to let users choose which device they want to cast to
     * or it will provide a dialog to stop/disconnect casting.
     */
    fun showDialog() {
        if (GoogleApiHelper.isGooglePlayServicesAvailable()) {
            tryCatch {
                getCastManagerInstance().showDialog()
            }
        }
    }

    /**
     * Returns `true` if casting is setup correctly
     * and a Cast receiver device is connected, `false` otherwise
     */
    fun isCastingConnected(): Boolean {
        // Same rule as isCastAvailable: no Play Services, or any exception while querying, yields
        // false rather than throwing.
        return GoogleApiHelper.isGooglePlayServicesAvailable() &&
            tryCatchOrNull { getCastManagerInstance().isConnected } == true
    }

    /**
     * Stops casting.
     */
    fun stopCasting() {
        if (GoogleApiHelper.isGooglePlayServicesAvailable()) {
            tryCatch {
                getCastManagerInstance().disconnect()
            }
        }
    }

    /**
     * Sends the command's message over the namespace chosen at initialization. Without Play
     * Services, or on failure, the command is dropped silently.
     */
    fun sendMessage(command: CastCommand) {
        if (GoogleApiHelper.isGooglePlayServicesAvailable()) {
            tryCatch {
                getCastManagerInstance().sendMessage(command.message)
            }
        }
    }

    /*******************************
     * Cast private helper methods
     *******************************/
    private fun getCastManagerInstance(): BitmovinCastManager {
        // Lazily initializes with the default application id and namespace when no explicit init
        // happened. If Play Services is unavailable, initializeCasting does nothing and
        // getInstance is still called, so callers wrap this in tryCatch or tryCatchOrNull.
        if (!BitmovinCastManager.isInitialized()) {
            initializeCasting()
        }

        return BitmovinCastManager.getInstance()
    }
}
