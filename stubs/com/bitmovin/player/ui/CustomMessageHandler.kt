// Stand-in for the video player SDK's CustomMessageHandler (not the real SDK): the bridge
// between the web UI and the app. There is no web page here: messages the app sends are kept
// ([sentMessages]), and [callFromWebUi] invokes a method of the registered JavaScript interface
// the way the page would (only methods marked @JavascriptInterface, with string arguments).
package com.bitmovin.player.ui

import android.webkit.JavascriptInterface

class CustomMessageHandler(val javascriptInterface: Any) {
    private val messages = mutableListOf<Pair<String, String?>>()

    /** What the app sent to the web UI, as (message, data), oldest first. */
    val sentMessages: List<Pair<String, String?>> get() = synchronized(messages) { messages.toList() }

    /** Sends [message] with [data] to the web UI; the stand-in page answers nothing (null). */
    fun sendMessage(message: String, data: String?): String? {
        synchronized(messages) { messages += message to data }
        return null
    }

    /** Calls the interface method [name] as the web UI would; returns what it returns. */
    fun callFromWebUi(name: String, vararg arguments: String?): Any? {
        val method = javascriptInterface.javaClass.methods.firstOrNull {
            it.name == name && it.parameterCount == arguments.size && it.isAnnotationPresent(JavascriptInterface::class.java)
        } ?: throw NoSuchMethodException("No @JavascriptInterface method $name with ${arguments.size} argument(s)")
        method.isAccessible = true
        return method.invoke(javascriptInterface, *arguments)
    }
}
