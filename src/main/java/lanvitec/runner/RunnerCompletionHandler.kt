/*
 * Completion callback for a runner's in-flight task.
 */
package lanvitec.runner

import kotlinx.coroutines.Deferred

/**
 * Empties [runner]'s slot once [request] completes, if the slot still holds it, so the next
 * joinOrRun call starts a new task.
 */
internal class RunnerCompletionHandler<T : Any>(
    private val runner: RunnerSlot<T>,
    private val request: Deferred<T>,
) : (Throwable?) -> Unit {
    /**
     * The compare-and-set leaves a newer task in the slot untouched. It clears the slot alike on
     * success, failure or cancellation.
     */
    override fun invoke(cause: Throwable?) {
        runner.deferred.compareAndSet(request, null)
    }
}
