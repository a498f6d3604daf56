/*
 * Holds content rating data: a list of nicam values and an age rating.
 */
package nl.telmelia.player.library.domain.streamLink.model

 data class ContentDescription(
    val nicam: List<String>,
    val ageRating: String,
)
