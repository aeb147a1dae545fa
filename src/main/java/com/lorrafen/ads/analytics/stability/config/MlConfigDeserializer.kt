/*
 * Passes the root object through x_2.S with "ads" and then "interstitial", then through x_2.p with
 * "inter_ml_enabled". The result is converted with toInt() and mapped onto MlConfig.modelEnabled.
 */
package com.lorrafen.ads.analytics.stability.config

import androidx.activity.x_2
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import mlconfig.MlConfig

internal class MlConfigDeserializer : JsonDeserializer<MlConfig> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): MlConfig {
        // Each ?.let stops at the first null, so a null root or a null result at any step leaves
        // mlEnabled null.
        val mlEnabled = json?.asJsonObject
            ?.let { x_2.S("ads", it) }
            ?.let { x_2.S("interstitial", it) }
            ?.let { x_2.p("inter_ml_enabled", it) }
            ?.toInt()

        // Only an exact 1 enables the model. Null, 0 and 2 all give false.
        return MlConfig(
            modelEnabled = mlEnabled == 1
        )
    }
}
