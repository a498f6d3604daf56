/*
 * Translates source types between loose strings, the domain NPOSourceType and the player library's
 * SourceType. The string overload matches case-insensitively and falls back to Progressive for
 * null or unrecognised text. The two enum overloads are when expressions without an else branch,
 * so a constant added to either type needs a matching branch here.
 */
package nl.telmelia.player.library.presentation.mapper

import com.bitmovin.player.api.source.SourceType
import nl.telmelia.player.library.domain.common.enums.NPOSourceType

object NPOSourceTypeMapper {
    /**
     * For example, "HLS" maps to Hls, while null or "mp4" maps to Progressive.
     */
    fun map(string: String?): NPOSourceType {
        // map based on string sanitization
        return when (string?.lowercase()) {
            "smooth" -> NPOSourceType.Smooth
            "hls" -> NPOSourceType.Hls
            "dash" -> NPOSourceType.Dash
            "progressive" -> NPOSourceType.Progressive

            else -> NPOSourceType.Progressive
        }
    }

    fun map(npoSourceType: NPOSourceType): SourceType {
        return when (npoSourceType) {
            NPOSourceType.Dash -> SourceType.Dash
            NPOSourceType.Hls -> SourceType.Hls
            NPOSourceType.Smooth -> SourceType.Smooth
            NPOSourceType.Progressive -> SourceType.Progressive
        }
    }

    fun map(sourceType: SourceType): NPOSourceType {
        return when (sourceType) {
            SourceType.Dash -> NPOSourceType.Dash
            SourceType.Hls -> NPOSourceType.Hls
            SourceType.Smooth -> NPOSourceType.Smooth
            SourceType.Progressive -> NPOSourceType.Progressive
        }
    }
}
