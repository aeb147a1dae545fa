/*
 * Logs a failed applies request at SEVERE; as a doOnError action, it leaves the error to reach the
 * subscriber.
 */
package app.consent

import consent.module.ConsentModule
import java.util.logging.Level

internal class RegionErrorHandler : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        val log = ConsentModule.log
        if (log.enabled) {
            log.logger.log(Level.SEVERE, "Error on load region request: " + error.message)
        }
    }
}
