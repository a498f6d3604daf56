/*
 * Names four stream formats: DASH, HLS, Smooth Streaming and progressive download.
 */
package nl.telmelia.player.library.domain.common.enums

enum class NPOSourceType {
    Dash,
    Hls,
    Smooth,
    Progressive,
}
