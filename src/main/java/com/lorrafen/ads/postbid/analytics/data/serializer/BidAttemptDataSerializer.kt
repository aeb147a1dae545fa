/*
 * Writes one bid attempt as a flat JSON object: six fields are always written, and three more only
 * when they carry information.
 */
package com.lorrafen.ads.postbid.analytics.data.serializer

import ac.BidAttemptData
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * Serializer for [BidAttemptData]. Issue, successful and cpm are added only when set.
 */
internal class BidAttemptDataSerializer : JsonSerializer<BidAttemptData> {

    override fun serialize(
        src: BidAttemptData,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement = JsonObject().apply {
        addProperty("network", src.network)
        addProperty("networkPlacement", src.networkPlacement)

        addProperty("start", src.start)
        addProperty("delta", src.delta)

        addProperty("step", src.step)
        addProperty("priority", src.priority)

        // A null issue is left out rather than written as JSON null.
        if (src.issue != null) {
            addProperty("issue", src.issue)
        }

        // Success is written as 1; failure leaves the key absent instead of writing 0.
        if (src.successful) {
            addProperty("successful", 1)
        }

        // A cpm of 0.0 or less is omitted: 0.0 or -1.0 gives no key, while 0.25 gives "cpm": 0.25.
        if (src.cpm > 0.0) {
            addProperty("cpm", src.cpm)
        }
    }
}
