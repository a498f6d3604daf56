package nl.telmelia.player.library.data.bitmovin.player.ui.shared

internal object UIConstants {
    const val FILE_PREFIX = "file://"
    const val CACHE_BASE_DIR = "npo_player_cache"
    /**
     * FILE_PREFIX already ends in a slash, so this yields three slashes before android_asset, a
     * file URI with an empty host.
     */
    const val ASSETS_BASE_DIR = "${FILE_PREFIX}/android_asset/npo_player_assets"
    const val UI_JS_FILE = "npoplayer.js"
    const val UI_CSS_FILE = "npoplayer.css"
}
