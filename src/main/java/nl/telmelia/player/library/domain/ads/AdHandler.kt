/*
 * The contract AdManager forwards to for showing, clicking and querying ads.
 */
package nl.telmelia.player.library.domain.ads

interface AdHandler {

    fun isPlayingAd(): Boolean

    fun clickAd()

    fun displayAd(adUrl: String)
}
