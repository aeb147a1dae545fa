/*
 * Parses each incoming JSON string into a ConfigDto with the Gson instance held by the settings.
 */
package app.config.flow

import app.config.ConfigDto
import kotlinx.coroutines.flow.FlowCollector
import di.LogConfig
import com.google.gson.Gson
import java.util.logging.Level

class DeserializingCollector(
    private val collector: FlowCollector<ConfigDto>,
    private val settings: ConfigSettings,
) : FlowCollector<String> {

    suspend override fun emit(value: String) {
        if (LogConfig.isEnabled) {
            LogConfig.logger.log(Level.INFO, "Deserializing config into DTO")
        }

        // Awaited on every value, so the first emission waits until the shared Gson is ready.
        val gson: Gson = settings.gsonDef.await()

        // Malformed JSON makes Gson throw, and the exception propagates to whoever collects the
        // flow.
        val conf: ConfigDto = gson.fromJson(value, ConfigDto::class.java)

        collector.emit(
            value = conf
        )
    }
}
