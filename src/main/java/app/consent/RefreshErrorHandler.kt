/*
 * Ends a failed refresh: logs the error message, publishes RequestFailed with the error on the
 * provider's state flow, and releases the guard so the next refresh can claim it.
 */
package app.consent

import consent.module.ConsentModule
import java.util.logging.Level

internal class RefreshErrorHandler(private val provider: AppliesProvider) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        val log = ConsentModule.log
        if (log.enabled) {
            log.logger.log(Level.FINE, "[AppliesProvider] Error on Applies refresh: " + error.message)
        }
        val eventBus = provider.eventBus
        eventBus.value = RefreshState.RequestFailed(error)
        provider.refreshGuard.release()
    }
}
