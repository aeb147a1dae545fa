/*
 * Builds a JSON event with chainable puts and hands it, with its type, to the game's registered
 * handler.
 */
package unity

import bridge.MessageRegistry
import org.json.JSONObject

/**
 * One event for the game: its [type] and a JSON object of values, delivered to the handler the game
 * registered in UnityInit, on the game's thread. Sent before UnityInit, it is dropped.
 */
open class UnityMessage(val type: String) {
    val json = JSONObject()

    fun put(key: String, value: Any?): UnityMessage {
        json.put(key, value)
        return this
    }

    fun send() {
        val handler = MessageRegistry.handler ?: return
        val message = json.toString()
        val thread = MessageRegistry.mainHandler
        // With no registered thread, or when already on it, the handler runs inline; otherwise the
        // call is posted to that thread.
        if (thread == null || thread.looper.isCurrentThread) {
            handler.onMessage(type, message)
        } else {
            thread.post { handler.onMessage(type, message) }
        }
    }
}
