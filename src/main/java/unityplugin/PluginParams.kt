/*
 * Wraps the JSON object of a game call and reads typed values from it; each getter throws when its
 * key is missing.
 */
package unityplugin

import org.json.JSONException
import org.json.JSONObject

/**
 * The JSON object a plug-in call from the game carries.
 */
class PluginParams(val json: JSONObject) {

    fun has(key: String) = json.has(key)

    fun getBoolean(key: String) = json.getBoolean(key)

    fun getString(key: String): String = json.getString(key)

    fun getStringArray(key: String): List<String> {
        val array = json.getJSONArray(key)
        // Copies the array in order: ["a","b"] gives the list [a, b], and an empty array gives an
        // empty list.
        return List(array.length()) { array.getString(it) }
    }

    companion object {
        /**
         * Params that are not a JSON object are rejected with an IllegalArgumentException carrying
         * [errorMessage].
         */
        fun parse(params: String, errorMessage: String): PluginParams = try {
            PluginParams(JSONObject(params))
        } catch (e: JSONException) {
            throw IllegalArgumentException(errorMessage, e)
        }
    }
}
