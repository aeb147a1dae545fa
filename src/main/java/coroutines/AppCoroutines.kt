/*
 * Supplies the trackers' coroutine scopes: one owned here, and two that are read from the app's
 * shared scopes on every access.
 */
package coroutines

import app.flow2.AppScopes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Scopes of the session and Adjust trackers; [scope] is their own, the others are the app's.
 */
object AppCoroutines {
    /**
     * SupervisorJob means a failing child leaves its siblings and the scope itself running.
     */
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    val defaultScope: CoroutineScope get() = AppScopes.defaultScope

    val ioScope: CoroutineScope get() = AppScopes.ioScope
}
