/*
 * Builds two process-wide coroutine scopes once, when the object is initialized: one runs on the
 * IO dispatcher and one on the main dispatcher. Each scope has its own SupervisorJob, so a failing
 * child leaves its siblings and the scope running.
 */
package billing.scope

import app.flow2.AppDispatchers
import billing.scope.log.ScopeLog.logger
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

internal object CoroutineScopes {

    @JvmField
    val mainScope: CoroutineScope

    @JvmField
    val ioScope: CoroutineScope

    init {
        // The handler is registered under CoroutineExceptionHandler.Key so that coroutines find it
        // as their exception handler, and both scopes share this one instance.
        val exceptionHandler = ExceptionHandlerImpl(CoroutineExceptionHandler.Key)

        ioScope = CoroutineScope(SupervisorJob() + AppDispatchers.ioDispatcher + exceptionHandler)
        mainScope = CoroutineScope(SupervisorJob() + AppDispatchers.mainDispatcher + exceptionHandler)
    }

    private class ExceptionHandlerImpl(key: CoroutineExceptionHandler.Key) :
        AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            logger.apply {
                if (isEnabled) {
                    e(exception) { "Unhandled Exception Received: ${exception.message}" }
                }
            }
        }
    }
}
