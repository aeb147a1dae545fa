/*
 * Logs a severe message on failure; the throwable is neither logged nor rethrown.
 */
package config2

import di.LogConfig
import java.util.logging.Level

internal class DefaultConfigErrorHandler : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        if (LogConfig.logger.enabled) LogConfig.logger.javaLogger.log(Level.SEVERE, "Default config is invalid")
    }

}
