/*
 * Writes one WaterfallNetworkAttempt as a JSON object with networkName, networkPlacement, delta
 * and cpm taken directly from the attempt. The successful key is added, set to 1, only for a
 * success.
 */
package com.lorrafen.ads.controller.analytics.waterfall

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import waterfall.WaterfallNetworkAttempt

internal class WaterfallNetworkAttemptSerializer : JsonSerializer<WaterfallNetworkAttempt> {

    override fun serialize(
        data: WaterfallNetworkAttempt,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        val jsonObject = JsonObject()

        jsonObject.addProperty(NETWORK_NAME, data.networkName)
        jsonObject.addProperty(NETWORK_PLACEMENT, data.networkPlacement)
        jsonObject.addProperty(DELTA, data.delta)

        // Failures leave out the successful key instead of writing 0.
        if (data.isSuccess) {
            jsonObject.addProperty(SUCCESSFUL, 1)
        }

        // cpm is always written from price, even when it is zero or below, whereas
        // AdProviderDataSerializer leaves out values that are not above 0.
        jsonObject.addProperty(CPM, data.price)

        return jsonObject
    }

    companion object {
        private const val NETWORK_NAME = "networkName"
        private const val NETWORK_PLACEMENT = "networkPlacement"
        private const val DELTA = "delta"
        private const val SUCCESSFUL = "successful"
        private const val CPM = "cpm"
    }
}
