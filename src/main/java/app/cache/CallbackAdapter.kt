package app.cache

import bratazo.LanviTecModule
import java.util.logging.Level

/**
 * Completion handler of the cache task loop: releases the processing flag and logs how the loop ended.
 */
internal class CallbackAdapter(private val controller: CacheController) : (Throwable?) -> Unit {
    override fun invoke(error: Throwable?) {
        // Cleared before logging so a later enqueue can start a new loop even if logging throws;
        // the loop also ends here on cancellation.
        controller.processing.set(false)
        if (error != null) {
            val errorLog = LanviTecModule.log
            if (errorLog.isEnabled) {
                errorLog.logger.log(Level.SEVERE, "CacheTask loop error: " + error.message, error)
            }
        }

        // Logged on every completion, including after the error entry above.
        val log = LanviTecModule.log
        if (log.isEnabled) {
            log.logger.log(Level.CONFIG, "CacheTask loop finished")
        }
    }
}
