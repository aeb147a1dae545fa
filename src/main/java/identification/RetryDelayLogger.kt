/*
 * Logs each retry wait, in seconds, at CONFIG level, only while the identification logger is
 * enabled.
 */
package identification

import identification3.IdentificationModule
import java.util.logging.Level

internal class RetryDelayLogger : (Long) -> Unit {
    override fun invoke(delayS: Long) {
        val log = IdentificationModule.IDENTIFICATION
        if (log.isEnabled) {
            log.logger.log(Level.CONFIG, "GoogleAdId will retry in ${delayS}(s)")
        }
    }
}
