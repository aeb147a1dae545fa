/*
 * Reads e_privacy_frequency from the consent part of the config JSON and wraps it, as hours, in a
 * ConsentConfig.
 */
package com.lorrafen.consent2.config

import androidx.activity.x_2

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import consent.ConsentConfig

import java.lang.reflect.Type

internal class ConsentConfigAdapter : JsonDeserializer<ConsentConfig> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): ConsentConfig {
        // A missing value or one below 1 falls back to 30, so 0 gives 30 and 12 gives 12.
        val frequencyHours: Int = x_2.S("consent", json.asJsonObject)
            ?.get("e_privacy_frequency")
            ?.asInt
            ?.takeIf { it >= 1 }
            ?: 30

        return ConsentConfig(frequencyHours)
    }
}
