/*
 * Reads the analytics section of a config JSON into an AnalyticsConfig that holds a server-side
 * events flag and a segment config. When server_side_events is missing, the flag falls back to
 * off. With no analytics object at all, the flag is off and the segment is null.
 */
package com.lorrafen.analytics.config

import androidx.activity.x_2
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import ie.AnalyticsServerSideConfig
import fe.SegmentConfig
import tc.AnalyticsConfig
import java.lang.reflect.Type

/**
 * Config deserializer [AnalyticsConfig].
 */
internal class AnalyticsConfigDeserializer : JsonDeserializer<AnalyticsConfig> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): AnalyticsConfig {
        // Throws if the root is not a JSON object.
        val root = json.asJsonObject
        return if (root.has("analytics")) {
            // Throws if analytics exists but is not an object.
            val analyticsJsonObject = root.getAsJsonObject("analytics")

            val analyticsServerSideConfig = if (analyticsJsonObject.has("server_side_events")) {
                val eventServerSideJsonObject =
                    analyticsJsonObject.getAsJsonObject("server_side_events")
                // A missing enabled counts as 0, and only exactly 1 turns events on, so 0 or 2
                // both mean off.
                val enabled = eventServerSideJsonObject["enabled"]?.asInt ?: 0
                AnalyticsServerSideConfig(enabled == 1)
            } else {
                AnalyticsServerSideConfig(false)
            }

            val segmentConfig = SegmentConfig(
                segment = x_2.r("segment", analyticsJsonObject)
            )

            AnalyticsConfig(analyticsServerSideConfig, segmentConfig)
        } else {
            val analyticsServerSideConfig = AnalyticsServerSideConfig(false)
            val segmentConfig = SegmentConfig(segment = null)
            AnalyticsConfig(analyticsServerSideConfig, segmentConfig)
        }
    }
}
