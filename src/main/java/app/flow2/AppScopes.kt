/*
 * Provides app-wide coroutine scopes for IO, main-thread and default work. Each scope has its own
 * SupervisorJob, so one failing child does not cancel its siblings.
 */
package app.flow2

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

object AppScopes {
    /**
     * Nothing in this object cancels these scopes, so work launched in them runs until it finishes
     * or its own job is cancelled.
     */
    val ioScope = CoroutineScope(
        SupervisorJob() +
                AppDispatchers.ioDispatcher +
                CoroutineExceptionHandler { _, throwable ->  // uncaught errors are swallowed
                    throwable.message
                }
    )
    val mainScope = CoroutineScope(
        SupervisorJob() +
                AppDispatchers.mainDispatcher +
                CoroutineExceptionHandler { _, throwable ->  // uncaught errors are swallowed
                    throwable.message
                }
    )
    val defaultScope = CoroutineScope(
        SupervisorJob() +
                AppDispatchers.defaultDispatcher +
                CoroutineExceptionHandler { _, throwable ->  // uncaught errors are swallowed
                    throwable.message
                }
    )
}
