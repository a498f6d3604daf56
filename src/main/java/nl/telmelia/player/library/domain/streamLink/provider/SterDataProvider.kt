/*
 * Exposes nullable StreamInfoSterData, plus shared constants that implementations can use: two OS
 * strings, three device-class codes (4 to 6), a player value and a base identifier.
 */
package nl.telmelia.player.library.domain.streamLink.provider

import nl.telmelia.player.library.domain.streamLink.model.StreamInfoSterData

interface SterDataProvider {
    companion object {
        const val OS_ANDROID = "android"
        const val OS_ANDROID_TV = "androidtv"
        const val IS_MOBILE = 4
        const val IS_TABLET = 5
        const val IS_TELEVISION = 6
        const val PLAYER = "app"
        const val BASE_IDENTIFIER = "npo-app"
    }

    val sterData: StreamInfoSterData?
}
