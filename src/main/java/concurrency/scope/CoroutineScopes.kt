/*
 * Provides two app-wide scopes, one on the IO dispatcher and one on the default dispatcher. Each
 * scope has a SupervisorJob, so one failing child does not cancel its siblings. A handler then
 * logs uncaught exceptions instead of passing them to the thread's default handler.
 */
package concurrency.scope

import app.debug.BillingDebug
import app.flow2.AppDispatchers
import java.util.logging.Level
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

object CoroutineScopes {

    val appScope = CoroutineScope(SupervisorJob() + AppDispatchers.ioDispatcher + ExceptionHandler())
    val defaultScope = CoroutineScope(SupervisorJob() + AppDispatchers.defaultDispatcher + ExceptionHandler())

    /**
     * Logs only when the billing debug logger is enabled; otherwise the exception is dropped
     * without a trace.
     */
    private class ExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            val logger = BillingDebug.logger
            if (logger.isEnabled) {
                logger.delegate.log(Level.SEVERE, "Unhandled Exception Received: ${exception.message}", exception)
            }
        }

    }

}
