package app.extensions

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Emits [value] if [timeoutJob] does not complete within [timeoutMs] milliseconds.
 */
public suspend fun <T> MutableSharedFlow<T>.safeTimeoutEmit(
    timeoutMs: Long,
    timeoutJob: CompletableDeferred<Unit>,
    value: T
) {
    // Null means the timeout elapsed first. Await returns Unit on completion, so a non-null result
    // means done in time.
    val completed: Boolean = withTimeoutOrNull(timeoutMs) {
        timeoutJob.await()
    } != null
    if (!completed) {
        emit(value)
    }
}
