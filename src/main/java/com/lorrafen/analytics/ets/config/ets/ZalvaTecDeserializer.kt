/*
 * Builds a ZalvaTec from the analytics.ets section of a config JSON through its Builder. Each
 * field is set only when the x_2 lookup gives a non-null value. Any field that is not set keeps
 * the builder's own value.
 */
package com.lorrafen.analytics.ets.config.ets

import androidx.activity.x_2
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import yc.ZalvaTec
import java.lang.reflect.Type

internal class ZalvaTecDeserializer : JsonDeserializer<ZalvaTec> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): ZalvaTec {
        // If the root is not an object or a section lookup gives null, the parsing is skipped and
        // build() runs on an untouched builder.
        val builder = ZalvaTec.Builder()

        (json as? JsonObject)?.let { root ->
            x_2.S("analytics", root)?.let { analyticsJsonObject ->

                x_2.S("ets", analyticsJsonObject)?.let { etsJsonObject ->
                    x_2.p("enabled", etsJsonObject)?.let {
                        // Only 1 enables this; any other number disables it.
                        builder.enabled = it.toInt() == 1
                    }

                    x_2.p("event_lt", etsJsonObject)?.let {
                        builder.eventLt = it.toInt()
                    }

                    // batch_tth is read with x_2.q and converted with toLong, unlike the int
                    // fields read with x_2.p.
                    x_2.q("batch_tth", etsJsonObject)?.let {
                        builder.batchTth = it.toLong()
                    }

                    x_2.p("batch_th", etsJsonObject)?.let {
                        builder.batchTh = it.toInt()
                    }
                }

                // This is read from analytics itself, not from ets, so it is set even when ets
                // gives null.
                x_2.p("general_params_sending_enabled", analyticsJsonObject)?.let {
                    builder.generalParamsSendingEnabled = it.toInt() == 1
                }
            }
        }
        return builder.build()
    }
}
