package lanvitec.runner

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.yield

/**
 * Awaits the task already held by [runner] if there is one, otherwise stores and awaits a new one running [task].
 */
internal suspend fun <T : Any> CoroutineScope.joinOrRun(
    runner: RunnerSlot<T>,
    task: suspend () -> T,
): T {
    // Lazy so the task never starts unless this call wins the slot.
    val request = async(start = CoroutineStart.LAZY) { task() }
    request.invokeOnCompletion(RunnerCompletionHandler(runner, request))

    while (true) {
        // Only one caller can install its request; losers cancel theirs and await the winner.
        if (runner.deferred.compareAndSet(null, request)) {
            return request.await()
        } else {
            runner.deferred.get()?.let { existing ->
                request.cancel()
                return existing.await()
            }
        }
        // Slot was emptied between the two reads, so let others run and retry.
        yield()
    }
}
