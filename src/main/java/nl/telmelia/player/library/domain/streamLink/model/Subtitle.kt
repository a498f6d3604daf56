/*
 * Serializable contract for a subtitle track: its URL, its label and a nullable iso value.
 */
package nl.telmelia.player.library.domain.streamLink.model

import java.io.Serializable

interface Subtitle : Serializable {
    val url: String
    val iso: String?
    val label: String
}
