/*
 * Serializes an analytics event to JSON with name, timestamp and data fields and overwrites the
 * tracker's shared file, in the shape LoadPredictedEventJob reads back.
 */
package app.ads.predicted

import com.google.gson.JsonObject
import com.lorrafen.analytics.event.AnalyticsEvent as TrackedEvent
import java.io.BufferedWriter
import java.io.FileWriter
import java.io.IOException

/**
 * Saves [TrackedEvent] data to local file.
 * The `reason` value is always stored as `CLOSE`.
 */
internal class SavePredictedEventJob(
    private val event: TrackedEvent,
    private val tracker: PredictedEventTrackerImpl,
) {

    suspend fun run() {
        val jsonRoot = JsonObject().apply {
            //Event name
            addProperty("name", event.name)
            //Event timestamp
            addProperty("timestamp", event.timestamp)
            //Event data
            event.data.apply {
                val dataObj = JsonObject()
                // Values are read with getString, so non-string bundle entries become null, which
                // JsonObject stores as JSON null and jsonToBundle restores as null.
                keySet().forEach { key ->
                    val convertedValue = when (key) {
                        "reason" -> "CLOSE"
                        else -> getString(key)
                    }
                    dataObj.addProperty(key, convertedValue)
                }
                add("data", dataObj)
            }
        }
        try {
            BufferedWriter(FileWriter(tracker.fileProvider.value)).use { writer ->
                writer.write(jsonRoot.toString())
            }
        } catch (ex: IOException) {
            // Write errors are only printed, and run reports no failure to its caller.
            ex.printStackTrace()
        }
    }

}
