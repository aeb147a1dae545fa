/*
 * Finds the rate settings in a config JSON, either at the top level or under ads1, and maps them
 * onto RateConfigImpl with a plain Gson instance. If neither place has them, it returns a default
 * RateConfigImpl.
 */
package com.lorrafen.rate.config

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

import rate.RateConfigImpl

internal class RateConfigAdapter : JsonDeserializer<RateConfigImpl> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): RateConfigImpl {
        val root = json.asJsonObject

        /**
         * The config may look like
         * ```
         * {
         *     "ads1": {
         *         "rate": {
         *             ...
         *         }
         *     }
         * }
         * ```
         *
         * or like
         * ```
         * {
         *     "rate": {
         *         ...
         *     }
         * }
         * ```
         *
         * So we need to check both fields to parse corresponding object.
         */
        val configObject = when {
            // A top-level rate is used even when ads1.rate is also present. {"ads1":{}} reaches
            // the null branch and yields the default.
            root.has("rate") -> {
                root.getAsJsonObject("rate")
            }
            root.has("ads1") -> {
                val ads1 = root.getAsJsonObject("ads1")
                if (ads1.has("rate")) {
                    ads1.getAsJsonObject("rate")
                } else {
                    null
                }
            }
            else -> null
        }

        return configObject?.let {
            // A fresh Gson carries no adapters registered on the calling Gson, so fields are
            // mapped by default reflection.
            Gson().fromJson(configObject, RateConfigImpl::class.java)
        } ?: RateConfigImpl()
    }
}
