/*
 * Coroutine that hands its outcome to a callback: a completed value goes to callback.c and a
 * cancellation error to callback.d.
 */
package async.bridge

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.AbstractCoroutine
import kotlinx.coroutines.InternalCoroutinesApi

@OptIn(InternalCoroutinesApi::class)
class CallbackSubscriber<T>(context: CoroutineContext, val callback: vx.a_2.a_3<T>) : AbstractCoroutine<T>(context, false, true) {
    override fun onCancelled(error: Throwable, handled: Boolean) {
        try {
            // Only a false result or a throw from d leads to handleUndeliverable, and a throw is
            // first attached to error as suppressed.
            if (this.callback.d(error)) {
                return
            }
        } catch (e: Throwable) {
            error.addSuppressed(e)
        }
        handleUndeliverable(context, error)
    }

    override fun onCompleted(value: T) {
        try {
            this.callback.c(value)
        } catch (e: Throwable) {
            handleUndeliverable(context, e)
        }
    }
}
