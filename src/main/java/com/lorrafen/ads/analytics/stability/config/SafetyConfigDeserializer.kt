/*
 * Maps the element that x_2.S yields for "ads" and then "safety" onto SafetyConfig using a plain
 * Gson. It falls back to SafetyConfig(0) when there is nothing to bind.
 */
package com.lorrafen.ads.analytics.stability.config

import androidx.activity.x_2
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import safetyconfig.SafetyConfig

internal class SafetyConfigDeserializer : JsonDeserializer<SafetyConfig> {

    private val gson = Gson()

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): SafetyConfig {
        val safety = json
            ?.asJsonObject
            ?.let { x_2.S("ads", it) }
            ?.let { x_2.S("safety", it) }

        // Gson returns null for a null element, so a null root or null step ends in
        // SafetyConfig(0). A non-null element is bound reflectively, with no custom adapter.
        return gson.fromJson(safety, SafetyConfig::class.java)
            ?: SafetyConfig(0)
    }

}
