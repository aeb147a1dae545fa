package app.extensions

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Forwards every value of [source] to [output], completing [timeoutJob] on each one.
 */
public suspend fun <T> SafeTimeoutCollector(source: Flow<T>, timeoutJob: CompletableDeferred<Unit>, output: MutableSharedFlow<T>) {
    // Each value completes the timeout job before it is forwarded. Completing an already completed
    // job has no effect.
    source.collect(TimeoutResetCollector(timeoutJob, output))
}
