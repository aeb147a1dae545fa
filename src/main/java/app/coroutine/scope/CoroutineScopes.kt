/*
 * Holds process-wide coroutine scopes on the main, default and IO dispatchers; each has its own
 * SupervisorJob, so one failed child does not cancel its siblings, and uncaught exceptions are
 * logged by the shared handler.
 */
package app.coroutine.scope

import app.flow2.AppDispatchers
import identification3.IdentificationModule
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

object CoroutineScopes {
    private val exceptionHandler = CoroutineExceptionHandler { _, exception ->
        IdentificationModule.IDENTIFICATION.e(exception) { "Unhandled Exception Received: ${exception.message}" }
    }

    private val mainScope = CoroutineScope(SupervisorJob() + AppDispatchers.mainDispatcher + exceptionHandler)
    val defaultScope = CoroutineScope(SupervisorJob() + AppDispatchers.defaultDispatcher + exceptionHandler)
    val ioScope = CoroutineScope(SupervisorJob() + AppDispatchers.ioDispatcher + exceptionHandler)
}
