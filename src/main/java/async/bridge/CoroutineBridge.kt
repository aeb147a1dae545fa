/*
 * Runs a Runnable on a scope's context either at once or after a delay. It returns a subscriber
 * built around a Runnable that disposes the timeout handle. runSuspending runs the task unless
 * subscriber.d() is true, and it routes any throw to handleUndeliverable.
 */
package async.bridge

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.isActive

@OptIn(InternalCoroutinesApi::class)
object CoroutineBridge {
    fun scheduleDelayed(scope: CoroutineScope, runnable: Runnable, delayMillis: Long, block: (SubscriberRunnable) -> Runnable): kx.b_2 {
        val context = scope.coroutineContext
        // The dispose Runnable captures this before assignment, so on the inactive and immediate
        // paths it stays null and disposal does nothing.
        var handle: DisposableHandle? = null
        val disposeHandle = Runnable { handle?.dispose() }
        val subscriber = kx.c_2(disposeHandle)
        ox.b_2.a(runnable, "run is null")
        val adapted = block(SubscriberRunnable(subscriber, context, runnable))
        // An inactive scope returns nx.d.INSTANCE without running the task.
        if (!scope.isActive) {
            return nx.d.INSTANCE
        }
        // A zero or negative delay runs the adapted task on the calling thread.
        if (delayMillis <= 0L) {
            adapted.run()
            return subscriber
        }
        handle = iz.v0_2.d(context).invokeOnTimeout(delayMillis, adapted, context)
        return subscriber
    }

    suspend fun runSuspending(subscriber: kx.c_2, context: CoroutineContext, runnable: Runnable) {
        if (subscriber.d()) {
            return
        }
        try {
            val task = { runnable.run() }
            iz.v1_2.a(task)
        } catch (e: Throwable) {
            handleUndeliverable(context, e)
        }
    }
}
