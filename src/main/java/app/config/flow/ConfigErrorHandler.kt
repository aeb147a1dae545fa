/*
 * Recovers a failed config string flow by logging the cause when logging is enabled and emitting a
 * fallback value.
 */
package app.config.flow

import kotlinx.coroutines.flow.FlowCollector
import di.LogConfig
import java.util.logging.Level

class ConfigErrorHandler {
    suspend operator fun invoke(collector: FlowCollector<String>, cause: Throwable) {
        if (LogConfig.isEnabled) {
            LogConfig.logger.log(Level.SEVERE, "Error config processing: ${cause.message}")
        }

        // ConfigStringCollector passes an empty string through without mapping it.
        collector.emit(
            value = ""
        )
    }
}
