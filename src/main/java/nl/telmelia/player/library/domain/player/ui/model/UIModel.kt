package nl.telmelia.player.library.domain.player.ui.model

/**
 * Where the player UI files are found; see BitmovinUIModel.
 */
interface UIModel
