/*
 * Download service that adds nothing to the Bitmovin base service.
 */
package nl.telmelia.player.library.presentation.offline

import com.bitmovin.player.offline.service.BitmovinDownloadService

open class NPODownloadService : BitmovinDownloadService()
