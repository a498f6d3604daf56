package nl.telmelia.player.library.presentation.mapper

import com.bitmovin.player.api.casting.GoogleCastMediaType
import nl.telmelia.player.library.domain.player.enums.CastMediaType

/**
 * Map the CastMediaType to the GoogleCastMediaType.
 */
internal object CastMediaTypeMapper {
    /**
     * Maps the Model representation of the CastMediaType to the GoogleCastMediaType.
     *
     * @param castMediaType the Model representation of the CastMediaType.
     * @return the GoogleCastMediaType.
     */
    fun map(castMediaType: CastMediaType): GoogleCastMediaType {
        // The when is exhaustive without an else branch, so adding a CastMediaType value fails
        // compilation here until it is mapped.
        return when (castMediaType) {
            CastMediaType.Generic -> GoogleCastMediaType.Generic
            CastMediaType.Movie -> GoogleCastMediaType.Movie
            CastMediaType.TvShow -> GoogleCastMediaType.TvShow
            CastMediaType.MusicTrack -> GoogleCastMediaType.MusicTrack
        }
    }
}
