/*
 * Gives the current wall-clock time as whole Unix seconds, dropping milliseconds.
 */
package nl.telmelia.player.library.domain.extensions

import java.util.concurrent.TimeUnit

internal fun nowInSeconds() = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
