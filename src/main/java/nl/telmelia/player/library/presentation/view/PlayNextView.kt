package nl.telmelia.player.library.presentation.view

import android.view.View
import nl.telmelia.player.library.domain.player.ui.model.PlayNext

/**
 * This class describes the API that should show play next button
 */
interface PlayNextView {
    /**
     * Both default listener setters below pass their argument through this wrapper.
     */
    var clickListenerWrapper: PlayNextClickListenerWrapper

    /**
     * Method responsible to render a button for jumping to next content
     *
     * @param playNext is a [PlayNext]
     */
    fun showPlayNext(playNext: PlayNext)

    /**
     * Method responsible to remove a button for jumping to next content
     */
    fun hidePlayNext()


    /**
     * Returns the wrapped listener, which implementations install in place of the argument.
     */
    fun setOnCancelClickListener(listener: View.OnClickListener?): View.OnClickListener? {
        return clickListenerWrapper.wrapOnCancelClickListener(listener)
    }

    fun setOnPlayNextClickListener(listener: ((Boolean) -> Unit)?): ((Boolean) -> Unit)? {
        return clickListenerWrapper.wrapOnPlayNextClickListener(listener)
    }
}
