/*
 * Applies one callback state to an InterstitialImpl.CallbackStateHolder as a two-argument suspend
 * lambda that never suspends. create stores the first argument in label, and invokeSuspend
 * dispatches on it once and returns Unit.
 */
package interstitial

import com.lorrafen.ads.controller.interstitial.InterstitialImpl
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

class InterstitialStateFixLambda(
    val holder: InterstitialImpl.CallbackStateHolder,
    continuation: Continuation<Any?>?
) : SuspendLambda(2, continuation), Function2<Any?, Any?, Any?> {
    // Callback state passed to this lambda
    var label: Int = 0

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        @Suppress("UNCHECKED_CAST")
        val lambda = InterstitialStateFixLambda(holder, completion as Continuation<Any?>)
        // A null or non-Number value throws here, before any holder call.
        lambda.label = (value as Number).toInt()
        return lambda
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1, p2 as Continuation<*>) as InterstitialStateFixLambda).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any {
        val state = label
        // States outside 2, 3, 4, 6 and 7 change nothing; for example, 3 cancels and drops
        // pendingJob without stopping the holder.
        when (state) {
            2 -> {
                holder.onSuspended()
            }

            3 -> {
                val job = holder.pendingJob
                job?.cancel(null)
                holder.pendingJob = null
            }

            4, 6, 7 -> {
                holder.stop()
            }
        }
        return Unit
    }
}
