/*
 * Maps the element x_2.S returns for "ads" from the root object onto AdsConfig using a plain Gson,
 * and uses AdsConfig(0) when Gson yields null.
 */
package com.lorrafen.ads.config

import androidx.activity.x_2
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import adsconfig.AdsConfig

class AdsConfigDeserializer : JsonDeserializer<AdsConfig> {

    private val gson = Gson()

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): AdsConfig {
        // Here json is non-nullable, unlike the stability deserializers, and asJsonObject throws
        // if the root is not a JSON object.
        val jsonObject = json.asJsonObject
        val ads = x_2.S("ads", jsonObject)

        return gson.fromJson(ads, AdsConfig::class.java)
            ?: AdsConfig(0)
    }
}
