/*
 * Logs the uploader's enabled flag at INFO level through the shared analytics module instance.
 */
package fairfax.uploader

import java.util.logging.Level
import analytics4.AnalyticsModule

class ReadinessLogFunction {
    suspend operator fun invoke(enabled: Boolean) {
        AnalyticsModule.instance.log(Level.INFO) {
            "[FAIRFAX][UPLOADER] is enabled $enabled"
        }
    }
}
