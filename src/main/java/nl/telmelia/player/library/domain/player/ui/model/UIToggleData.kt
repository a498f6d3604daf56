/*
 * Holds the checked state of a toggle as one value.
 */
package nl.telmelia.player.library.domain.player.ui.model

data class UIToggleData(val isChecked: Boolean)
