/*
 * One shared background coroutine scope where a failing child cancels none of the others.
 */
package un

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Scope of the session relay's timers.
 */
object AppScopes {
    val sessionScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
}
