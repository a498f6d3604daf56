package nl.telmelia.player.library.domain.player.ui.model
