/*
 * Turns one AdProviderData into a flat Gson JsonObject. adgroup_name and delta are always written,
 * and the network fields appear only on success. The other keys appear only when their source
 * value is present, or for cpm, above zero.
 */
package com.lorrafen.ads.controller.analytics.attempt.data.serializer

import ads.data.AdProviderData
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import impression.AdPlacementInfo
import java.lang.reflect.Type

internal class AdProviderDataSerializer : JsonSerializer<AdProviderData> {

    override fun serialize(data: AdProviderData, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        val medId = data.medId

        val jsonObject = JsonObject()
        jsonObject.addProperty("adgroup_name", data.adProvider.key)
        // delta is end minus start timestamp, so 1500 and 1200 give 300.
        jsonObject.addProperty("delta", data.endTimestamp - data.startTimestamp)

        data.issue?.let { jsonObject.addProperty("issue", it) }

        if (data.isSuccess) {
            jsonObject.addProperty("successful", 1)
            jsonObject.addProperty("networkName", data.adNetwork.networkName)
            jsonObject.addProperty("networkPlacement", data.networkPlacement)
        }

        data.cpm.takeIf { it > 0.0 }?.let { jsonObject.addProperty("cpm", it) }
        data.reused?.let { reused -> jsonObject.addProperty("reused", reused) }
        // custom_floor is written whenever a floor exists. It holds the price when enabled, -1
        // when enabled without a value, and JSON null when disabled.
        data.customFloor?.let {
            jsonObject.addProperty(
                "custom_floor",
                if (it.isEnabled) it.value?.price ?: -1 else null
            )
        }

        data.adSource?.let { jsonObject.addProperty("ad_source", it) }

        val mType = data.mType
        if (mType != null) {
            jsonObject.addProperty("m_type", mType.typeName)
            // med_id is added, trimmed, only when medId is non-null and m_type is not in
            // AdPlacementInfo.medIdPlacements.
            if (medId != null && !AdPlacementInfo.medIdPlacements.contains(mType)) {
                jsonObject.addProperty("med_id", medId.trim().toString())
            }
        }

        val adUnit = data.adUnit
        if (adUnit != null) {
            jsonObject.addProperty("adunit", adUnit)
        }

        return jsonObject
    }
}
