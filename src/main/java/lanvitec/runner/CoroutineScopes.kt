/*
 * Holds three shared coroutine scopes, and each one logs uncaught failures through
 * LanviTecModule.logger.
 */
package lanvitec.runner

import app.flow2.AppDispatchers
import bratazo.LanviTecModule
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.plus

internal object CoroutineScopes {
    private val exceptionHandler = CoroutineExceptionHandler { _, exception ->
        LanviTecModule.logger.e(exception) { "Unhandled Exception Received: ${exception.message}" }
    }

    /**
     * MainScope already combines a SupervisorJob with the main dispatcher, so only the handler is
     * added.
     */
    val appScope = MainScope() + exceptionHandler

    /**
     * Children run on AppDispatchers.mainDispatcher, and the SupervisorJob keeps one failure from
     * cancelling the others.
     */
    val ioScope = CoroutineScope(
        context = SupervisorJob() + AppDispatchers.mainDispatcher + exceptionHandler,
    )

    /**
     * Children run on AppDispatchers.ioDispatcher.
     */
    val computeScope = CoroutineScope(
        context = SupervisorJob() + AppDispatchers.ioDispatcher + exceptionHandler,
    )
}
