/*
 * Supplies a party identifier as a string from a suspending call.
 */
package nl.telmelia.player.library.domain.analytics.model

interface TagProvider {
    suspend fun getPartyId(): String
}
