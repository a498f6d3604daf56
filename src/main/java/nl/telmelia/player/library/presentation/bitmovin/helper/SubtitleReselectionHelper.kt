package nl.telmelia.player.library.presentation.bitmovin.helper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import nl.telmelia.player.library.domain.common.model.PlayerListener
import nl.telmelia.player.library.domain.common.provider.SubtitleStorageProvider
import nl.telmelia.player.library.domain.player.NPOPlayerEmitter
import nl.telmelia.player.library.domain.player.media.NPOSubtitleTrack

/**
 * This helper is used to store and reselect the subtitle in the users preferred language.
 */
class SubtitleReselectionHelper(
    // This allows to store the preferred subtitle
    @PublishedApi
    internal val subtitleStorageProvider: SubtitleStorageProvider,
    // This allows setting the selected subtitle track
    @PublishedApi
    internal val subtitleSelectionSetter: SubtitleSelectionSetter,
    // The emitter used to listen to the player
    private val npoPlayerEmitter: NPOPlayerEmitter,
    // Run everything in an external scope's coroutine context
    private val externalScope: CoroutineScope,
) {

    // Reads and stores run one at a time, in the order of the player's callbacks.
    private val storageLock = Mutex()

    /**
     * This listener is responsible for reselecting the subtitle in the users preferred language.
     */
    private val subtitleChangesListener = object : PlayerListener {
        override fun onSubtitleTracksChanged(
            oldTracks: List<NPOSubtitleTrack>,
            newTracks: List<NPOSubtitleTrack>,
        ) {
            // Work runs in the external scope, so it stops if that scope is cancelled. The lock is
            // taken before the callback returns, so the stored value is read before the store of the
            // track the player selects by default on load.
            externalScope.launch(start = CoroutineStart.UNDISPATCHED) { storageLock.withLock {
                // Only the first stored value is read; if nothing was stored the track list change
                // leaves the selection untouched.
                val previouslySelectedSubtitle = subtitleStorageProvider.retrieveSubtitle().firstOrNull() ?: return@launch

                // Pick the first subtitle that has the same label or language
                val trackToSelect = newTracks
                    .firstOrNull {
                        // A label match or a language match is enough, both compared ignoring
                        // case; a null label or language on the new track never matches.
                        it.label?.equals(previouslySelectedSubtitle.label, true) == true ||
                            it.language?.equals(previouslySelectedSubtitle.language, true) == true
                    }

                // When no new track matches, the player's own selection is kept.
                if (trackToSelect != null) {
                    subtitleSelectionSetter.setSelectedSubtitleTrack(trackToSelect)
                }
            } }
        }

        override fun onSubtitleTrackChanged(oldTrack: NPOSubtitleTrack?, newTrack: NPOSubtitleTrack?) {
            externalScope.launch(start = CoroutineStart.UNDISPATCHED) { storageLock.withLock {
                // A null new track is stored as OFF, so switching subtitles off is remembered and
                // reselected later too.
                onSubtitleTrackSelected(newTrack ?: NPOSubtitleTrack.OFF)
            } }
        }
    }

    /**
     * Registering here means the listener is live as soon as the helper exists; onDestroy must be
     * called to detach it.
     */
    init {
        // Attach listener to player
        npoPlayerEmitter.addListener(subtitleChangesListener)
    }

    /**
     * This method is responsible for storing the selected subtitle track.
     */
    internal suspend fun onSubtitleTrackSelected(subtitleTrack: NPOSubtitleTrack) {
        subtitleStorageProvider.storeSubtitle(subtitleTrack)
    }

    /**
     * This method is responsible for removing the listener from the player emitter.
     */
    fun onDestroy() {
        npoPlayerEmitter.removeListener(subtitleChangesListener)
    }
}
