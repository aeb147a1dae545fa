/*
 * Copies each event parameter into a JsonObject and stores the object's JSON text as the params of
 * the row, together with the event's name and timestamp.
 */
package core.factory

import analytics.events2.FairFaxEvent
import com.google.gson.JsonObject
import com.lorrafen.analytics.event.AnalyticsEvent

/**
 * Turns an analytics event into the FairFax row to store: its parameters as one JSON object.
 */
internal class EventCompiler {

    fun compile(event: AnalyticsEvent): FairFaxEvent {
        val params = JsonObject()
        val data = event.data
        for (key in data.keySet()) {
            // Null values are dropped; numbers and booleans stay typed in the JSON, and any other
            // value becomes its toString. For example, level 3, won true and an enum mode X give
            // {"level":3,"won":true,"mode":"X"}.
            when (val value = data.get(key)) {
                null -> Unit
                is Number -> params.addProperty(key, value)
                is Boolean -> params.addProperty(key, value)
                else -> params.addProperty(key, value.toString())
            }
        }
        return FairFaxEvent(id = 0L, name = event.name, timestamp = event.timestamp, params = params.toString())
    }
}
