/*
 * Provides a shared coroutine scope on the IO dispatcher that logs uncaught failures through
 * MetricsModule instead of letting them propagate.
 */
package app.scope3

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import metrics.MetricsModule

internal object ScopeHolder {
    private val exceptionHandler = CoroutineExceptionHandler { _, exception ->
        MetricsModule.logger.e(exception) { "Unhandled Exception Received: ${exception.message}" }
    }

    /**
     * The SupervisorJob keeps one child's failure from cancelling its siblings or the scope.
     */
    val scope: CoroutineScope =
        CoroutineScope(SupervisorJob() + Dispatchers.IO + exceptionHandler)

    private val defaultScope = CoroutineScope(SupervisorJob() + Dispatchers.Default + exceptionHandler)
}
