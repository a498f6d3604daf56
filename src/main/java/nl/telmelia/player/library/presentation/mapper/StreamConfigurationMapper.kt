/*
 * Builds the analytics StreamConfiguration from a source config, copying the id, AV type and live
 * flag unchanged. The duration is passed through convertTimeUnit from milliseconds to seconds as a
 * Double, and a null duration stays null.
 */
package nl.telmelia.player.library.presentation.mapper

import java.util.concurrent.TimeUnit
import nl.telmelia.player.library.domain.analytics.model.StreamConfiguration
import nl.telmelia.player.library.domain.player.model.NPOSourceConfig
import nl.telmelia.player.library.presentation.extension.convertTimeUnit

class StreamConfigurationMapper {
    fun map(npoSourceConfig: NPOSourceConfig): StreamConfiguration {
        return StreamConfiguration(
            streamId = npoSourceConfig.uniqueId,
            streamLengthInSeconds = npoSourceConfig.durationInMillis?.toDouble()?.convertTimeUnit(
                TimeUnit.MILLISECONDS,
                TimeUnit.SECONDS
            ),
            avType = npoSourceConfig.avType,
            isLiveStream = npoSourceConfig.isLiveStream,
        )
    }
}
