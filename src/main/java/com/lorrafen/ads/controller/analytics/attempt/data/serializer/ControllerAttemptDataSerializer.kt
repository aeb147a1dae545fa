/*
 * Serializes a ControllerAttemptData as a JSON array with one object per provider entry, in list
 * order. Each object is built by AdProviderDataSerializer through a Gson instance owned by this
 * serializer.
 */
package com.lorrafen.ads.controller.analytics.attempt.data.serializer

import ads.data.AdProviderData
import ads.data.ControllerAttemptData
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

internal class ControllerAttemptDataSerializer : JsonSerializer<ControllerAttemptData> {

    // Gson used to serialize each provider entry of an attempt.
    val gson: Lazy<Gson> = lazy {
        // Created on the first serialize call and reused afterwards; Kotlin lazy synchronizes
        // initialization by default.
        GsonBuilder()
            .registerTypeAdapter(AdProviderData::class.java, AdProviderDataSerializer())
            .create()
    }

    override fun serialize(data: ControllerAttemptData, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        val jsonArray = JsonArray()

        // An empty provider list yields an empty array.
        data.adProvidersData.forEach {
            jsonArray.add(gson.value.toJsonTree(it, AdProviderData::class.java))
        }
        return jsonArray
    }
}
