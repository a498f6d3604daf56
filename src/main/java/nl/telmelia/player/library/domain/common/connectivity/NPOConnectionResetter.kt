/*
 * Functional interface, so a lambda can supply the single reset action.
 */
package nl.telmelia.player.library.domain.common.connectivity

fun interface NPOConnectionResetter {
    fun resetOkHttpConnectionPool()
}
