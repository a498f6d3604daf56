/*
 * Supplies the current build version number to code within this module.
 */
package nl.telmelia.player.library.domain.common.provider

internal interface BuildVersionProvider {
    fun currentVersion(): Int
}
