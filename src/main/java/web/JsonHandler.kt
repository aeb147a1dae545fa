package web

import com.google.gson.JsonObject

/**
 * Writes its part into a request's JSON body.
 */
internal fun interface JsonHandler {
    fun writeToJson(json: JsonObject)
}
