/*
 * Holds the suspended state of the flow catch operator between resumptions: the captured collector
 * reference, the last result and the state label.
 */
package app.coroutines2

import app.coroutines2.k
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.DebugMetadata
import kotlin.jvm.internal.Ref.ObjectRef

@DebugMetadata(
    c = "kotlinx.coroutines.flow.FlowKt__ErrorsKt",
    f = "Errors.kt",
    l = [ 152 ],
    m = "catchImpl"
)
class CatchImplContinuation<T>(completion: Continuation<Any?>?) : ContinuationImpl(completion) {
    var collector: ObjectRef<T>? = null
    var result: Any? = null
    var label = 0

    public override fun invokeSuspend(result: Any): Any? {
        this.result = result
        // Sets the label's sign bit, then re-enters k.e with this continuation so it carries the
        // stored result.
        label = label or Int.MIN_VALUE
        return k.e(null, null, this)
    }
}
