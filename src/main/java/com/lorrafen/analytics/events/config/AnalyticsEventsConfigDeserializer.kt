/*
 * Deserializes the events config with a separate plain Gson, so adapters registered on the
 * caller's Gson are not used. A default AnalyticsEventsConfig is substituted when Gson yields
 * null.
 */
package com.lorrafen.analytics.events.config

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import td.AnalyticsEventsConfig
import java.lang.reflect.Type

internal class AnalyticsEventsConfigDeserializer : JsonDeserializer<AnalyticsEventsConfig> {

    private val gson = Gson()

    override fun deserialize(
        json: JsonElement,
        type: Type,
        context: JsonDeserializationContext
    ): AnalyticsEventsConfig {
        return gson.fromJson(json, AnalyticsEventsConfig::class.java)
            ?: AnalyticsEventsConfig()
    }
}
