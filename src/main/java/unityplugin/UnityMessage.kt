/*
 * Collects a message's values in a private JSON object and sends the type, with that object
 * serialised, through WrapperMessageSender.
 */
package unityplugin

import com.lorrafen.wrappers.WrapperMessageSender
import org.json.JSONObject

/**
 * A message to the game: its [type] and a JSON object of values, delivered to the message handler
 * the game registered, on the game's thread.
 */
open class UnityMessage(val type: String) {

    private val json = JSONObject()

    fun put(key: String, value: Any?): UnityMessage = apply { json.put(key, value) }

    /** Adds every value of [params]. */
    fun put(params: JSONObject): UnityMessage = apply {
        // Keys already present are overwritten by the values from params.
        params.keys().forEach { json.put(it, params.get(it)) }
    }

    fun send() = WrapperMessageSender.SendMessage(type, json.toString())
}
