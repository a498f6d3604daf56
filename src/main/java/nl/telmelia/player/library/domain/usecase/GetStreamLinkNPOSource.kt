/*
 * Turns a JWT string into an NPOSourceConfig. The repository first fetches the stream link with
 * the token, and then the mapper combines that link with the same token to build the config.
 */
package nl.telmelia.player.library.domain.usecase

import nl.telmelia.player.library.domain.exception.NPOPlayerException
import nl.telmelia.player.library.domain.extensions.get
import nl.telmelia.player.library.domain.player.model.NPOSourceConfig
import nl.telmelia.player.library.domain.streamLink.StreamInfoMapper
import nl.telmelia.player.library.domain.streamLink.repository.StreamLinkRepository
import kotlin.coroutines.cancellation.CancellationException

class GetStreamLinkNPOSource(
    private val streamLinkRepository: StreamLinkRepository,
    private val streamInfoMapper: StreamInfoMapper,
) {
    /**
     * Ends in an NPOSourceConfig or an NPOPlayerException unless cancelled. Any other throwable is
     * wrapped, so callers only need to handle one exception type.
     */
    suspend operator fun invoke(jwtString: String): NPOSourceConfig {
        return try {
            val streamLink = streamLinkRepository.getStreamLink(jwtToken = jwtString).get()
            // The mapper is given the raw JWT again, alongside the fetched link.
            streamInfoMapper.map(streamLink, jwtString).get()
        } catch (exception: NPOPlayerException) {
            // Rethrown as it is, because otherwise the Throwable clause below would wrap it a
            // second time.
            throw exception
        } catch (cancellation: CancellationException) {
            // Cancellation has to propagate unchanged so the coroutine stops. Wrapping it would
            // report a cancelled load as a loading failure.
            throw cancellation
        } catch (throwable: Throwable) {
            throw NPOPlayerException.UnknownPlayerLoadingException(cause = throwable)
        }
    }
}
