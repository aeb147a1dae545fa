/*
 * Turns a Gson JSON object into the raw JSON text of its extended_params member, or into the text
 * of an empty object when that member is absent.
 */
package com.lorrafen.config.unity

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException

import java.lang.reflect.Type

/** Parse external config to string without parsing. */
internal class ExternalConfigDeserializerV2 : JsonDeserializer<String> {

    @Throws(JsonParseException::class)
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): String {
        // For {"extended_params":{"a":1}} the result is {"a":1}. A non-object input makes
        // asJsonObject throw.
        return if (json.asJsonObject.has("extended_params")) {
            json.asJsonObject.getAsJsonObject("extended_params").toString()
        } else {
            "{}"
        }
    }
}
