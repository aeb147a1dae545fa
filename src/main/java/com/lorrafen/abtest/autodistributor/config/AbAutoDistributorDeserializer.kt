/*
 * Builds an AbAutoDistributorConfig from a JSON object. It holds a timeout in seconds and a map
 * from each entry of the "tests" object to its string value.
 */
package com.lorrafen.abtest.autodistributor.config

import app.abtest.config.AbAutoDistributorConfig
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import java.lang.reflect.Type

internal class AbAutoDistributorDeserializer : JsonDeserializer<AbAutoDistributorConfig> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): AbAutoDistributorConfig {
        val jsonObject = json.asJsonObject
        // Falls back to 3 seconds when the timeout is missing or unreadable
        val timeoutSec = runCatching {
            (jsonObject["timeout"] as? JsonPrimitive)?.asLong
        }.getOrNull() ?: 3L

        // LinkedHashMap keeps the tests in JSON order. Each value must be a JSON primitive, since
        // asString throws on objects and arrays.
        val rules = jsonObject.getAsJsonObject("tests").entrySet().associateTo(LinkedHashMap()) {
            it.key to it.value.asString
        }

        return AbAutoDistributorConfig(timeoutSec, rules)
    }
}
