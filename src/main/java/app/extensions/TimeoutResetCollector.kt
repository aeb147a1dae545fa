package app.extensions

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Completes [timeoutJob] on every value and passes the value on to [output].
 */
class TimeoutResetCollector<T>(
    private val timeoutJob: CompletableDeferred<Unit>,
    private val output: MutableSharedFlow<T>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Runs before the forwarding emit, so a slow output still counts as a response in time.
        timeoutJob.complete(Unit)
        output.emit(value)
    }
}
