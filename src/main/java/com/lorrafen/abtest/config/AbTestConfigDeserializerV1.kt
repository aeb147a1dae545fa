/*
 * Builds an AbTestConfig from a JSON object by passing each element of its "ab_groups" array to
 * AbTestDeserializerV1 through a private Gson instance and indexing the results by name. Without
 * that key, groups is never assigned.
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
import abtest.AbTestConfig

internal class AbTestConfigDeserializerV1 : JsonDeserializer<Any> {

    private val gson: Gson = GsonBuilder()
        .registerTypeAdapter(AbTest::class.java, AbTestDeserializerV1())
        .create()

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): Any {
        // asJsonObject throws if the root element is not a JSON object.
        val jsonObject: JsonObject = json.asJsonObject
        return AbTestConfig().apply {
            if (jsonObject.has("ab_groups")) {
                val groups: Array<AbTest> = gson.fromJson(
                    jsonObject.getAsJsonArray("ab_groups"),
                    Array<AbTest>::class.java
                )
                // Entries with the same name collapse into one map entry, because toMap keeps the
                // last AbTest for a key. For two groups both named "a", the second one wins.
                val list = groups.map { it.name to it }.toMap()
                this.groups = list
            }
        }

    }

}
