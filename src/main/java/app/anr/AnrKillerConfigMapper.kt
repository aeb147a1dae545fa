/*
 * Deserializes the section into the config's data class with Gson; null input yields the default
 * config.
 */
package app.anr

import com.google.gson.Gson
import com.google.gson.JsonObject

/** Reads the ANR killer's settings; a missing section gives the defaults. */
object AnrKillerConfigMapper {
    fun parse(json: JsonObject?): AnrKillerConfig =
        json?.let { Gson().fromJson(it, AnrKillerConfig::class.java) } ?: AnrKillerConfig()
}
