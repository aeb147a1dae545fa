/*
 * Wraps a game call's JSON parameter string and turns malformed input into an
 * IllegalArgumentException with the caller's message.
 */
package unity

import org.json.JSONException
import org.json.JSONObject

/**
 * The JSON parameters the game passes to a plug-in call.
 */
class UnityParams(val json: JSONObject) {

    fun has(key: String): Boolean = json.has(key)

    companion object {
        /** Throws IllegalArgumentException with [error] when [params] is not a JSON object. */
        @JvmStatic
        fun parse(params: String, error: String): UnityParams =
            try {
                UnityParams(JSONObject(params))
            } catch (e: JSONException) {
                // The JSON parse error is kept as the cause.
                throw IllegalArgumentException(error, e)
            }
    }
}
