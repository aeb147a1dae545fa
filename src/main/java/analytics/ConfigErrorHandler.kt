/*
 * Logs config-update errors at WARNING when the module log is enabled, and rethrows nothing.
 */
package analytics

import analytics4.AnalyticsModule
import java.util.logging.Level

internal object ConfigErrorHandler {
    fun handle(error: Throwable) {
        val log = AnalyticsModule.log
        if (log.isEnabled) log.logger.log(Level.WARNING, "Error on config update", error)
    }
}
