/*
 * Offset defaults to duration, so PlayNext(true) gives duration 10 and offset 10.
 */
package nl.telmelia.player.library.domain.player.ui.model

data class PlayNext(
    val showPlayNext: Boolean,
    val duration: Int = 10,
    val offset: Int = duration,
    val autoPlayNextEnabled: Boolean = true,
)
