/*
 * Builds application-wide default and IO coroutine scopes. Each scope has its own supervisor job,
 * so one failed child does not cancel its siblings. All scopes share one exception handler that
 * logs uncaught failures at severe level, but only while the coroutine logger is enabled.
 */
package coroutine

import app.flow2.AppDispatchers
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import log.AppLog
import java.util.logging.Level
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

object CoroutineScopes {
    val defaultScope: CoroutineScope
    val ioScope: CoroutineScope

    /**
     * Uses CoroutineExceptionHandler as its key, so it is found as the handler in every scope
     * context it is added to.
     */
    private val exceptionLogger = ExceptionLogger(
        CoroutineExceptionHandler
    )

    init {
        // This scope is created but not kept.
        val supervisor1 = SupervisorJob()
        CoroutineScope(supervisor1 + AppDispatchers.mainDispatcher + exceptionLogger)

        val supervisor2 = SupervisorJob()
        defaultScope =
            CoroutineScope(supervisor2 + AppDispatchers.defaultDispatcher + exceptionLogger)

        val supervisor3 = SupervisorJob()
        ioScope =
            CoroutineScope(supervisor3 + AppDispatchers.ioDispatcher + exceptionLogger)
    }

    private class ExceptionLogger(
        key: CoroutineContext.Key<*>
    ) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

        override fun handleException(
            context: CoroutineContext,
            exception: Throwable
        ) {
            val log = AppLog.coroutineLogger
            // Returns without logging when disabled; the exception still counts as handled and is
            // not rethrown.
            if (!log.isEnabled) {
                return
            }
            log.logger.log(Level.SEVERE, "Unhandled Exception Received: ${exception.message}", exception)
        }
    }
}
