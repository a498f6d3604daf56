package nl.telmelia.player.library.domain.player.cast

/**
 * Provider that can be queried before sending cast commands.
 */
interface CastingStatusProvider {

    /**
     * Checks if casting service is connected and ready to use.
     */
    val isCastingConnected: Boolean
}
