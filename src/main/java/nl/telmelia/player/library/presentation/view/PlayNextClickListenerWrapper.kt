/*
 * Declares how a play-next view wraps its play-next and cancel listeners before using them.
 */
package nl.telmelia.player.library.presentation.view

import android.view.View

interface PlayNextClickListenerWrapper {
    fun wrapOnPlayNextClickListener(listener: ((Boolean) -> Unit)?): ((Boolean) -> Unit)?
    fun wrapOnCancelClickListener(listener: View.OnClickListener?): View.OnClickListener?

}
