// Stand-in for the video player SDK's BitmovinCastManager (not the real SDK): a stand-in cast
// device. After initialize casting is available (players taking part in casting emit
// CastAvailable). showDialog connects to the stand-in receiver at once: the players emit
// CastWaitingForDevice and CastStarted, and the receiver gets each player's current media (as
// its RemoteControlConfig media-info callback describes it). sendMessage delivers to the receiver
// while connected; disconnect ends the session (CastStopped). The receiver keeps what it got.
package com.bitmovin.player.casting

import android.content.Context
import com.bitmovin.player.api.StandInPlayer
import java.lang.ref.WeakReference

class BitmovinCastManager private constructor(
    val applicationId: String,
    val messageNamespace: String,
) {
    /** The context last handed over with [updateContext]. */
    var context: Context? = null
        private set

    val isCastAvailable: Boolean get() = true

    var isConnected: Boolean = false
        private set

    private val messages = mutableListOf<String>()
    private val media = mutableListOf<String>()

    /** Messages the stand-in receiver got, oldest first. */
    val receivedMessages: List<String> get() = synchronized(messages) { messages.toList() }

    /** Media the stand-in receiver was handed ("<url> <media type>"), oldest first. */
    val receivedMedia: List<String> get() = synchronized(media) { media.toList() }

    fun updateContext(context: Context) {
        this.context = context
    }

    fun showDialog() {
        if (isConnected) return
        castPlayers().forEach { it.onCastWaitingForDevice() }
        isConnected = true
        castPlayers().forEach(::startCastingOn)
    }

    fun disconnect() {
        if (!isConnected) return
        isConnected = false
        castPlayers().forEach { it.onCastStopped() }
    }

    fun sendMessage(message: String) {
        if (isConnected) synchronized(messages) { messages += message }
    }

    private fun startCastingOn(player: StandInPlayer) {
        val mediaInfo = player.onCastStarted(RECEIVER_NAME) ?: return
        val url = player.source?.config?.url
        synchronized(media) { media += "$url ${mediaInfo.mediaType}" }
    }

    companion object {
        /** The name the stand-in receiver reports as its device name. */
        const val RECEIVER_NAME = "Stand-in cast receiver"

        @Volatile
        private var instance: BitmovinCastManager? = null
        private val players = mutableListOf<WeakReference<StandInPlayer>>()

        @JvmStatic
        fun initialize(applicationId: String, messageNamespace: String) {
            if (instance != null) return
            instance = BitmovinCastManager(applicationId, messageNamespace)
            castPlayers().forEach { it.onCastAvailable() }
        }

        @JvmStatic
        fun isInitialized(): Boolean = instance != null

        @JvmStatic
        fun getInstance(): BitmovinCastManager =
            instance ?: throw IllegalStateException("BitmovinCastManager.initialize has not been called")

        /** A new player learns the current cast state. */
        internal fun register(player: StandInPlayer) {
            synchronized(players) { players += WeakReference(player) }
            val manager = instance ?: return
            if (!player.takesPartInCasting) return
            player.onCastAvailable()
            if (manager.isConnected) manager.startCastingOn(player)
        }

        internal fun unregister(player: StandInPlayer) {
            synchronized(players) { players.removeAll { it.get() == null || it.get() === player } }
        }

        private fun castPlayers(): List<StandInPlayer> = synchronized(players) {
            players.removeAll { it.get() == null }
            players.mapNotNull { it.get() }.filter { it.takesPartInCasting }
        }
    }
}
