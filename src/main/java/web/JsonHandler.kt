package web

import com.google.gson.k

/**
 * Callback receiving parsed JSON data.
 */
internal fun interface JsonHandler {
    fun onJsonReceived(data: k)
}
