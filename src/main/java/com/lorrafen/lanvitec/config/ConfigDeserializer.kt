/*
 * Gson adapter that hands the whole JSON object to the CrossPromoConfig constructor, which does
 * all of the field reading. The deserialization context and the target type are not used.
 */
package com.lorrafen.lanvitec.config

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import promo.CrossPromoConfig

/**
 * Reads the cached cross promo config; anything but a JSON object fails the parse.
 */
class ConfigDeserializer : JsonDeserializer<CrossPromoConfig> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): CrossPromoConfig =
        CrossPromoConfig(json.asJsonObject)
}
