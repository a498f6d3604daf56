/*
 * Media kinds for cast content; NPOPlayer's remoteControlMediaInfoCallback maps each source config
 * to one.
 */
package nl.telmelia.player.library.domain.player.enums

enum class CastMediaType {
    Generic,
    Movie,
    TvShow,
    MusicTrack,
}
