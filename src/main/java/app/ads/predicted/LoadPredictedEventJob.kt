/*
 * Reads the tracker's shared file and parses it as a JSON object with name, timestamp and data
 * fields. The data object is turned into a Bundle through jsonToBundle, and the three parts are
 * returned as a BundleEvent.
 */
package app.ads.predicted

import com.google.gson.JsonParser
import java.io.BufferedReader
import java.io.FileReader

/**
 * Loads cached event from local file.
 * Restores event's bundle.
 */
internal class LoadPredictedEventJob(
    private val tracker: PredictedEventTrackerImpl,
) {

    suspend fun run(): BundleEvent? {
        return try {
            BufferedReader(FileReader(tracker.fileProvider.value)).use { reader ->
                val root = JsonParser.parseString(
                    reader.readText().trim()
                ).asJsonObject
                val dataObj = root.getAsJsonObject("data")

                val name = root["name"].asString
                val timestamp = root["timestamp"].asLong
                val data = tracker.jsonToBundle(dataObj)
                BundleEvent(
                    data,
                    name,
                    timestamp
                )
            }
        } catch (ex: Exception) {
            // Any failure, such as a missing file, malformed JSON or an absent field, yields null
            // instead of throwing.
            null
        }

    }

}
