/*
 * One process-wide coroutine scope on the Default dispatcher. Its SupervisorJob keeps one failed
 * child from cancelling the others.
 */
package experimentscope

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Lifetime of the experiments and the session wiring that feeds them.
 */
object ExperimentScope {
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
}
