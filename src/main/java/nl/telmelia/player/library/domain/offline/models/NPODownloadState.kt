/*
 * Sealed set of download states: Initializing, Finished and Deleting hold no data, InProgress and
 * Paused carry a progress value, and Failed carries its exception.
 */
package nl.telmelia.player.library.domain.offline.models

import nl.telmelia.player.library.domain.exception.NPOOfflineContentException

sealed class NPODownloadState {
    object Initializing: NPODownloadState()
    object Finished : NPODownloadState()
    class InProgress(val progress: Float) : NPODownloadState()
    class Paused(val progress: Float) : NPODownloadState()
    class Failed(val reason: NPOOfflineContentException) : NPODownloadState()
    object Deleting: NPODownloadState()
}
