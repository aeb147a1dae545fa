/*
 * Parses one server event object from short keys: "n" is required and becomes name, "s" becomes
 * service, and the flat object under "p" becomes a string-to-string params map. Missing optional
 * keys leave the ServerEvent defaults in place.
 */
package com.lorrafen.abtest.config

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import java.lang.reflect.Type
import abtest.ServerEvent

internal class ServerEventDeserializerV1 : JsonDeserializer<Any> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): Any {
        val jsonObject: JsonObject = json.asJsonObject
        return ServerEvent().apply {

            // event name
            if (jsonObject.has("n")) {
                name = jsonObject.get("n").asString
            } else {
                // A missing name aborts the whole parse instead of producing an unnamed event.
                throw JsonParseException("Server event must contain '%s' field".format("n"))
            }

            // service name
            if (jsonObject.has("s")) {
                service = jsonObject.get("s").asString
            }

            // params
            if (jsonObject.has("p")) {
                val paramsJson: JsonObject = jsonObject.getAsJsonObject("p")
                val paramsMap: MutableMap<String, String> = mutableMapOf()
                for ((key: String, value: JsonElement) in paramsJson.entrySet()) {
                    // asString also accepts numbers and booleans, so {"level": 3} is stored as
                    // "3". A nested object value throws instead.
                    paramsMap[key] = value.asString
                }
                params = paramsMap
            }
        }

    }
}
