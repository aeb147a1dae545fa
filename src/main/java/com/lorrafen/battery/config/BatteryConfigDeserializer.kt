/*
 * Builds a BatteryConfig by handing the battery object to BatteryConsumptionConfigDeserializer and
 * wrapping the result. If the root is not an object, or x_2.S gives null for battery, a default
 * consumption config from an empty Builder is wrapped instead. Either way a BatteryConfig is
 * returned.
 */
package com.lorrafen.battery.config

import androidx.activity.x_2
import com.lorrafen.battery.consumption.config.BatteryConsumptionConfig
import com.lorrafen.battery.consumption.config.BatteryConsumptionConfigDeserializer
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.Type

/**
 * Config deserializer [BatteryConfig].
 */
internal class BatteryConfigDeserializer : JsonDeserializer<BatteryConfig> {

    val consumptionDeserializer: BatteryConsumptionConfigDeserializer =
        BatteryConsumptionConfigDeserializer()

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): BatteryConfig {
        // The battery object itself is passed down, not its consumption child, because the
        // consumption deserializer looks up consumption inside it.
        return ((json as? JsonObject)?.let { root ->
            x_2.S("battery", root)?.let { batteryJsonObject ->
                consumptionDeserializer.deserialize(
                    batteryJsonObject,
                    typeOfT,
                    context
                )
            }
        } ?: BatteryConsumptionConfig.Builder().build()).toBatteryConfig()
    }

    private fun BatteryConsumptionConfig.toBatteryConfig(): BatteryConfig {
        return BatteryConfig(consumption = this)
    }
}
