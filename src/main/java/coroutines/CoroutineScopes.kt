package coroutines

import app.flow2.AppDispatchers
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import etslog.EtsLogging

/**
 * Default coroutine scopes with IO and default dispatcher.
 * Use them if you want to start separate coroutine inside non-suspending function/lambda.
 */
public object CoroutineScopes {
    /**
     * Only the throwable's message is logged. An uncaught failure in either scope is recorded here
     * instead of going to the default handler.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        EtsLogging.logger.error {
            "Unhandled Exception Received: ${throwable.message}"
        }
    }

    /**
     * SupervisorJob keeps each scope usable after one child fails. Sibling coroutines are not
     * cancelled.
     */
    @JvmField
    public val defaultScope: CoroutineScope =
        CoroutineScope(SupervisorJob() + AppDispatchers.ioDispatcher + exceptionHandler)

    @JvmField
    public val ioScope: CoroutineScope =
        CoroutineScope(SupervisorJob() + AppDispatchers.ioDispatcher + exceptionHandler)
}
