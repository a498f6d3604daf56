/*
 * Builds the StreamInfoSterData sent with stream-link requests from the given site and identifier
 * plus facts about the device. The getter builds a new object on each read and gives null when no
 * site is set. The identifier gets a suffix by device kind. The device type is picked in a fixed
 * order: television first, then the tablet resource flag, then mobile.
 */
package nl.telmelia.player.library.data.streamLink.provider

import android.content.Context
import nl.telmelia.player.library.data.extensions.isThisDeviceATelevision
import nl.telmelia.player.library.domain.common.provider.BuildVersionProvider
import nl.telmelia.player.library.domain.streamLink.model.StreamInfoSterData
import nl.telmelia.player.library.domain.streamLink.provider.SterDataProvider
import nl.telmelia.player.library.library.R

internal class SterDataDataProvider(
    private val context: Context,
    private val identifier: String?,
    private val site: String?,
    private val buildVersionProvider: BuildVersionProvider
) : SterDataProvider {

    /**
     * Only a null site gives null; an empty or blank site still yields data.
     */
    override val sterData: StreamInfoSterData?
        get() = site?.let {
            StreamInfoSterData(
                identifier = getIdentifier(),
                site = site,
                deviceType = getDeviceType(),
                osVersion = buildVersionProvider.currentVersion().toString(),
                os = "android",
                player = "app"
            )
        }

    /**
     * For example, a null or blank identifier on a television gives "npo-app-androidtv", and "abc"
     * on a phone gives "abc-android".
     */
    private fun getIdentifier() = takeOr(identifier, "npo-app") + "-" + getIdentifierPostFix()

    /**
     * The check is true for both null and blank, so either falls back to the replacement.
     */
    private fun takeOr(value: String?, replacement: String) = if (value?.isBlank() != false) replacement else value

    private fun getIdentifierPostFix() = if (context.isThisDeviceATelevision()) "androidtv" else "android"

    private fun getDeviceType() = when {
        context.isThisDeviceATelevision() -> SterDataProvider.IS_TELEVISION
        // Televisions are checked first, so a television is never reported as a tablet even if the
        // flag is set.
        context.resources.getBoolean(R.bool.npo_player_isTablet) -> SterDataProvider.IS_TABLET
        else -> SterDataProvider.IS_MOBILE
    }
}
