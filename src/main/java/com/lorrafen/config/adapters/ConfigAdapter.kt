/*
 * Supplies an open Gson deserializer base whose deserialize is final, so subclasses cannot replace
 * it, and any JSON passed to it ends in an IllegalArgumentException.
 */
package com.lorrafen.config.adapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException

import java.lang.reflect.Type

internal open class ConfigAdapter<T> : JsonDeserializer<T> {

    @Suppress("TooGenericExceptionCaught")
    @Throws(JsonParseException::class)
    final override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): T {
        try {
            // Deserialization always fails and ends in the error below.
            throw NullPointerException()
        } catch (e: Exception) {
            // Callers get IllegalArgumentException rather than JsonParseException, and the caught
            // exception is not attached as its cause.
            throw IllegalArgumentException("Wrong config class type provided")
        }
    }

}
