/*
 * Two callbacks: an interrupted request passes its trigger parameters, which may be null, and a
 * skipped request passes nothing.
 */
package config

import com.google.gson.JsonElement

/**
 * Told when a config request is interrupted or skipped, so the request can be tracked.
 */
interface ConfigRequester {
    fun onConfigRequestInterrupted(params: Map<String, JsonElement>?)
    fun onConfigRequestSkipped()
}
