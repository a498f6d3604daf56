/*
 * Holds the CSS and JS file locations the player UI loads.
 */
package nl.telmelia.player.library.data.bitmovin.player.ui.model

import nl.telmelia.player.library.domain.player.ui.model.UIModel

data class BitmovinUIModel(
    val cssPath: String,
    val jsPath: String,
) : UIModel
