// Stand-in for the video player SDK's offline download options (not the real SDK): what can be
// downloaded for a source, each entry with its state and the action the caller asks for.
package com.bitmovin.player.api.offline.options

enum class OfflineOptionEntryState { NotDownloaded, Downloading, Suspended, Downloaded, Deleting, Failed }

enum class OfflineOptionEntryAction { Download, Delete }

class OfflineOptionEntry internal constructor(val id: String, state: OfflineOptionEntryState) {
    var state: OfflineOptionEntryState = state
        internal set

    /** What the next OfflineContentManager.process does with this entry; reset once processed. */
    var action: OfflineOptionEntryAction? = null

    override fun toString() = "OfflineOptionEntry($id, $state, action=$action)"
}

/** The stand-in offers one video and one audio entry, one text entry per subtitle track of the
 * source, and a thumbnail entry when the source has a thumbnail track. */
class OfflineContentOptions internal constructor(
    val videoOptions: List<OfflineOptionEntry>,
    val audioOptions: List<OfflineOptionEntry>,
    val textOptions: List<OfflineOptionEntry>,
    val thumbnailOption: OfflineOptionEntry?,
)
