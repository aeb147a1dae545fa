/*
 * Emits one fixed state value into an InterstitialCallbackController's callbackFlow as a
 * two-argument suspend lambda. invoke builds a fresh copy bound to the given continuation and runs
 * it. The first pass starts the emit and either finishes at once or returns COROUTINE_SUSPENDED. A
 * resumed second pass just returns Unit.
 */
package interstitial

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda

class CallbackStateLambda(
    val controller: InterstitialCallbackController,
    val state: Int,
    continuation: Continuation<Any?>?
) : SuspendLambda(2, continuation), Function2<Any?, Any?, Any?> {
    var label: Int = 0

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        @Suppress("UNCHECKED_CAST")
        return CallbackStateLambda(controller, state, completion as Continuation<Any?>)
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1, p2 as Continuation<*>) as CallbackStateLambda).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val state = this.label
        if (state != 0) {
            if (state != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
        } else {
            val flow = this.controller.callbackFlow
            // Label moves to 1 before the emit starts, so a later resume of this continuation
            // takes the finished path instead of emitting again.
            this.label = 1
            if (suspend { flow.emit(this.state) }.startCoroutineUninterceptedOrReturn(this) === COROUTINE_SUSPENDED) {
                return COROUTINE_SUSPENDED
            }
        }
        return Unit
    }
}
