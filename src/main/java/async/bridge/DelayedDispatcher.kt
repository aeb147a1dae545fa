/*
 * Adapts executor ix.l into a coroutine dispatcher with delay support. Dispatch calls b, and timed
 * work calls c with milliseconds. Equality and hashing use the executor's identity, so two
 * dispatchers over the same executor are equal.
 */
package async.bridge

import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Delay
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.InternalCoroutinesApi

@OptIn(InternalCoroutinesApi::class, ExperimentalCoroutinesApi::class)
class DelayedDispatcher(val executor: ix.l) : CoroutineDispatcher(), Delay {
    override fun equals(other: Any?): Boolean {
        return other is DelayedDispatcher && other.executor === this.executor
    }

    override fun hashCode(): Int {
        return System.identityHashCode(executor)
    }

    override fun toString() = executor.toString()

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        executor.b(block)
    }

    override fun invokeOnTimeout(timeMillis: Long, block: Runnable, context: CoroutineContext): DisposableHandle {
        val dispose = executor.c(block, timeMillis, TimeUnit.MILLISECONDS)
        return DisposableHandle { dispose.dispose() }
    }

    override fun scheduleResumeAfterDelay(timeMillis: Long, continuation: CancellableContinuation<Unit>) {
        // Resumes without another dispatch, on whatever thread the executor fires the timer.
        val reschedule = Runnable { with(continuation) { resumeUndispatched(Unit) } }
        val schedule = executor.c(reschedule, timeMillis, TimeUnit.MILLISECONDS)
        // Cancelling the waiting coroutine disposes the scheduled resume.
        continuation.invokeOnCancellation { schedule.dispose() }
    }
}
