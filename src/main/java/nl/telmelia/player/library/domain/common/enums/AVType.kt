/*
 * Sorts media into video, audio or unknown, and maps loose string keys onto those values.
 */
package nl.telmelia.player.library.domain.common.enums

enum class AVType(val key: String) {
    VIDEO("video"),
    AUDIO("audio"),
    UNKNOWN("unknown");

    companion object {
        fun findByKey(key: String?): AVType {
            // Lowercasing makes "VOD" match VIDEO, and a null or unrecognised key gives UNKNOWN.
            return when (key?.lowercase()) {
                "aod", "audio" -> AUDIO
                "vod", "video" -> VIDEO
                else -> UNKNOWN
            }
        }
    }
}
