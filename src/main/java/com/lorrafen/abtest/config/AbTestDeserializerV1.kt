/*
 * Turns one element of the "ab_groups" array into an AbTest. It copies "name" and "group" as
 * strings and, when present, parses "custom_events" into a list of ServerEvent via
 * ServerEventDeserializerV1. Any absent key leaves that property at its AbTest default.
 */
package com.lorrafen.abtest.config

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.Type
import abtest.AbTest
import abtest.ServerEvent

internal class AbTestDeserializerV1 : JsonDeserializer<Any> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): Any {
        val jsonObject: JsonObject = json.asJsonObject
        return AbTest().apply {
            if (jsonObject.has("name")) {
                name = jsonObject.get("name").asString
            }
            if (jsonObject.has("group")) {
                this.group = jsonObject.get("group").asString
            }
            if (jsonObject.has("custom_events")) {
                // A new Gson with the ServerEvent adapter is built for each AbTest that has custom
                // events. If any event lacks its "n" field, the JsonParseException fails this
                // AbTest and, in turn, the enclosing AbTestConfig parse.
                val gson: Gson = GsonBuilder()
                    .registerTypeAdapter(ServerEvent::class.java, ServerEventDeserializerV1())
                    .create()
                customEvents = gson.fromJson(
                    jsonObject.getAsJsonArray("custom_events"),
                    Array<ServerEvent>::class.java
                ).toList()
            }
        }
    }

}
