/*
 * Gson adapter that keeps a billing Purchase as two strings and rebuilds it with the Purchase
 * constructor. Every other purchase field is recovered by reparsing originalJson.
 */
package com.lorrafen.billing.entity

import com.android.billingclient.api.Purchase
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * Stores a purchase as its original JSON and signature, and builds it again from them.
 */
internal class PurchaseSerializer : JsonSerializer<Purchase>, JsonDeserializer<Purchase> {

    override fun serialize(src: Purchase, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        JsonObject().apply {
            addProperty("originalJson", src.originalJson)
            addProperty("signature", src.signature)
        }

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Purchase {
        val obj = json.asJsonObject
        // Deserialization throws on a non-object element, a missing key, or an originalJson that
        // the constructor cannot parse.
        return Purchase(obj.get("originalJson").asString, obj.get("signature").asString)
    }
}
