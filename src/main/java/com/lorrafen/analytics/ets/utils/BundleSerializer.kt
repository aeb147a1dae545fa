/*
 * Gson adapter that walks the Bundle's key set and hands each value back to the calling Gson
 * context. Nested values are therefore written by whatever adapters that Gson instance has
 * registered for their runtime type.
 */
package com.lorrafen.analytics.ets.utils

import android.os.Bundle
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/** Writes an event's parameters as one JSON object, each value as Gson writes it. */
internal class BundleSerializer : JsonSerializer<Bundle> {
    override fun serialize(src: Bundle, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        JsonObject().apply {
            // The untyped get is deprecated, but it is the only call here that returns a value
            // without knowing its type.
            @Suppress("DEPRECATION")
            src.keySet().forEach { key -> add(key, context.serialize(src.get(key))) }
        }
}
