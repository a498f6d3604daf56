/*
 * Forwards the system audio-becoming-noisy broadcast to registered NPOAudioListener instances as
 * NpoPlayerEvent.Audio.BecomingNoisy. The receiver is registered on the stored context when the
 * first listener is added and unregistered when the last is removed, so it runs only while someone
 * listens. Listeners live in a copy-on-write list, so the receiver can iterate while listeners are
 * added or removed.
 */
package nl.telmelia.player.library.data.connectivity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import java.util.concurrent.CopyOnWriteArrayList
import nl.telmelia.player.library.domain.common.connectivity.NPOAudioListener
import nl.telmelia.player.library.domain.common.connectivity.NPONoiseManager
import nl.telmelia.player.library.domain.events.NpoPlayerEvent

internal class NPONoiseManagerImpl(private val context: Context) : NPONoiseManager {

    internal val listeners: CopyOnWriteArrayList<NPOAudioListener> = CopyOnWriteArrayList()
    private val intentFilter: IntentFilter = IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
    private val myNoisyAudioStreamReceiver: BecomingNoisyReceiver = BecomingNoisyReceiver(this)

    override fun addAudioListener(npoAudioListener: NPOAudioListener) {
        // Checked before adding so the receiver is registered only on the change from zero to one
        // listener.
        val emptyList = listeners.isEmpty()

        listeners.add(npoAudioListener)

        if (emptyList) {
            context.registerReceiver(myNoisyAudioStreamReceiver, intentFilter)
        }
    }

    override fun removeAudioListener(npoAudioListener: NPOAudioListener) {
        // Returning early on an empty list avoids unregistering a receiver that is not registered,
        // which throws IllegalArgumentException.
        if (listeners.isEmpty()) return
        listeners.remove(npoAudioListener)
        if (listeners.isEmpty()) {
            context.unregisterReceiver(myNoisyAudioStreamReceiver)
        }
    }

    /**
     * Holds the manager, not a copy of its list, so each broadcast reaches the listeners present
     * at that moment.
     */
    private class BecomingNoisyReceiver(private val noiseManager: NPONoiseManagerImpl) :
        BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == AudioManager.ACTION_AUDIO_BECOMING_NOISY) {
                noiseManager.listeners.forEach { listener ->
                    listener.onAudioEvent(NpoPlayerEvent.Audio.BecomingNoisy)
                }
            }
        }
    }
}
