/*
 * Parses the consumption section of a battery JSON object into a BatteryConsumptionConfig through
 * its Builder. The companion's parseConfig does the work so it can be called without an instance,
 * and deserialize only delegates to it.
 */
package com.lorrafen.battery.consumption.config

import androidx.activity.x_2
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit

internal class BatteryConsumptionConfigDeserializer :
    JsonDeserializer<BatteryConsumptionConfig> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): BatteryConsumptionConfig = parseConfig(json, typeOfT, context)

    companion object {

        fun parseConfig(
            json: JsonElement,
            typeOfT: Type,
            context: JsonDeserializationContext
        ): BatteryConsumptionConfig {
            // A non-object input or null lookups leave the builder's defaults in place.
            val builder = BatteryConsumptionConfig.Builder()
            (json as? JsonObject)?.let { root ->
                x_2.S("consumption", root)?.let { consumptionJsonObject ->

                    x_2.p("enabled", consumptionJsonObject)?.let {
                        // Only 1 enables this; any other number disables it.
                        builder.enabled = it.toInt() == 1
                    }

                    // interval is given in seconds
                    x_2.q("interval", consumptionJsonObject)?.let {
                        // Converts seconds to milliseconds, so an interval of 30 becomes 30000.
                        builder.intervalMillis = TimeUnit.SECONDS.toMillis(it.toLong())
                    }
                }
            }
            return builder.build()
        }
    }
}
