/*
 * One shared scope for the rate module's coroutines, run on the app's default dispatcher.
 */
package ratecoroutines

import app.flow2.AppDispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

/**
 * Scope of the rate module; SupervisorJob keeps one failed child from cancelling the others.
 */
internal object RateScopes {
    val scope = CoroutineScope(SupervisorJob() + AppDispatchers.defaultDispatcher)
}
