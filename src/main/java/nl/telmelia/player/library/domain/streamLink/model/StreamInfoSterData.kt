/*
 * Holds an identifier plus optional site, device and platform details; only deviceType has a
 * non-null default, 1.
 */
package nl.telmelia.player.library.domain.streamLink.model

 data class StreamInfoSterData(
    val identifier: String,
    val site: String? = null,
    val deviceType: Int? = 1,
    val osVersion: String? = null,
    val os: String? = null,
    val player: String? = null,
)
