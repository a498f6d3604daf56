/*
 * Shows a play-next countdown button for a PlayNext item in a ConstraintLayout that starts hidden
 * and is shown only by showPlayNext. Listeners set through the PlayNextView defaults are first
 * passed through clickListenerWrapper. The wrapped play-next listener goes to the countdown
 * button. The wrapped cancel listener is called after the cancel button stops the countdown and
 * hides the view.
 */
package nl.telmelia.player.library.presentation.view

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import nl.telmelia.player.library.domain.player.ui.model.PlayNext
import nl.telmelia.player.library.library.R
import nl.telmelia.player.library.library.databinding.ViewNpoPlayNextBinding

class NPOPlayNextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    override var clickListenerWrapper: PlayNextClickListenerWrapper = NPOVideoPlayerView(context)
) : ConstraintLayout(context, attrs, defStyleAttr), PlayNextView {
    /**
     * Passing this as the parent attaches the inflated layout to this view.
     */
    private val binding: ViewNpoPlayNextBinding = ViewNpoPlayNextBinding.inflate(LayoutInflater.from(context), this)
    private var playNext: PlayNext? = null
    private var onCancelClickListener: View.OnClickListener? = null

    init {
        visibility = View.GONE

        // The countdown is stopped and the view hidden before the listener runs. The listener
        // stays null until setOnCancelClickListener is called.
        binding.playNextCancel.setOnClickListener {
            binding.playNext.cancelCountdown()
            visibility = View.GONE
            onCancelClickListener?.onClick(it)
        }

    }

    override fun showPlayNext(playNext: PlayNext) {
        this.playNext = playNext
        binding.playNext.showCountdownButton(playNext)
        visibility = View.VISIBLE
    }

    override fun hidePlayNext() {
        playNext = null
        binding.playNext.cancelCountdown()
        visibility = View.GONE
    }


    override fun setOnPlayNextClickListener(listener: ((Boolean) -> Unit)?): ((Boolean) -> Unit)? {
        // The countdown button receives the wrapped listener, and that same listener is returned,
        // not the raw one.
        val wrapped = super.setOnPlayNextClickListener(listener)
        binding.playNext.setAutomatedClickListener(wrapped)
        return wrapped
    }

    override fun setOnCancelClickListener(listener: OnClickListener?): OnClickListener? {
        onCancelClickListener = super.setOnCancelClickListener(listener)
        return onCancelClickListener

    }


    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)

        // The guide percent is read again from resources after a configuration change, so a value
        // for the new configuration takes effect. Reassigning layoutParams applies it.
        val params = binding.guideline.layoutParams as LayoutParams
        params.guidePercent = ResourcesCompat.getFloat(binding.guideline.resources, R.dimen.npo_player_play_next_guide_line)
        binding.guideline.layoutParams = params
    }
}
