/*
 * Platform labels whose toString gives lowercase text, e.g. TV_APP gives "tvapp".
 */
package nl.telmelia.player.library.domain.analytics.model

enum class AnalyticsPlatform(private val value: String) {
    APP("app"),
    TV_APP("tvapp");

    override fun toString(): String = value
}
