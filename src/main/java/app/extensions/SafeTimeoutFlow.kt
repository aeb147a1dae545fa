/*
 * Launches two coroutines in the given scope, a collector of the source and a timed default
 * emitter, and gives both the same CompletableDeferred and the same output flow.
 */
package app.extensions

import kotlin.time.Duration
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/** Values of [getter] collected in [scope]; [default] is emitted when none arrives within [timeout]. */
public fun <T> SafeTimeoutFlow(scope: CoroutineScope, timeout: Duration, getter: Flow<T>, default: T): Flow<T> {
    // A replay of 1 lets late collectors still get the latest value.
    val output = MutableSharedFlow<T>(replay = 1)
    val timeoutJob = CompletableDeferred<Unit>()
    scope.launch { SafeTimeoutCollector(getter, timeoutJob, output) }
    scope.launch { output.safeTimeoutEmit(timeout.inWholeMilliseconds, timeoutJob, default) }
    return output
}
