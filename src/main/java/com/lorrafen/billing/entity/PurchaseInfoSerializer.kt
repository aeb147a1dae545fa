/*
 * Gson adapter for PurchaseInfo that writes its three fields under fixed keys and reads them back
 * by the same keys. The key names in serialize and deserialize must therefore stay in step.
 */
package com.lorrafen.billing.entity

import billing.entity.PurchaseInfo
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * Stores a history entry as its purchase JSON, signature and archived flag.
 */
internal class PurchaseInfoSerializer : JsonSerializer<PurchaseInfo>, JsonDeserializer<PurchaseInfo> {

    override fun serialize(src: PurchaseInfo, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        JsonObject().apply {
            addProperty("originalJson", src.originalJson)
            addProperty("signature", src.signature)
            addProperty("isArchived", src.isArchived)
        }

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): PurchaseInfo {
        // Deserialization throws when the element is not an object or when any of the three keys
        // is missing, because each value is read without a null check.
        val obj = json.asJsonObject
        return PurchaseInfo(
            obj.get("originalJson").asString,
            obj.get("signature").asString,
            obj.get("isArchived").asBoolean
        )
    }
}
