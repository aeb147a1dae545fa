/*
 * One scope for the whole process; its SupervisorJob stops a failing child from cancelling the
 * other coroutines launched in it.
 */
package concurrency

import app.flow2.AppDispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

/** Shared scopes; [main] runs on the main thread. */
object Scopes {
    val main = CoroutineScope(SupervisorJob() + AppDispatchers.mainDispatcher)
}
