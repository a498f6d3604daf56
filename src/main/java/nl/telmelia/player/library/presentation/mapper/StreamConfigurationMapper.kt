package nl.telmelia.player.library.presentation.mapper

import java.util.concurrent.TimeUnit
import nl.telmelia.player.library.domain.analytics.model.StreamConfiguration
import nl.telmelia.player.library.domain.player.model.NPOSourceConfig
import nl.telmelia.player.library.presentation.extension.convertTimeUnit

/**
 * Builds the analytics StreamConfiguration from a source config, keeping uniqueId as the asset id.
 */
class StreamConfigurationMapper {
    fun map(npoSourceConfig: NPOSourceConfig): StreamConfiguration {
        return StreamConfiguration(
            assetId = npoSourceConfig.uniqueId,
            durationInSeconds = npoSourceConfig.durationInMillis?.convertTimeUnit(
                TimeUnit.MILLISECONDS,
                TimeUnit.SECONDS
            ),
            streamType = npoSourceConfig.avType,
            liveStream = npoSourceConfig.isLiveStream,
        )
    }
}
