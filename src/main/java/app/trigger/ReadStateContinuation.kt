/*
 * Resumes TimeTriggerImpl.readState: it stores the resumed result, sets the top bit of label, and
 * calls readState again with itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.trigger

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class ReadStateContinuation(val owner: TimeTriggerImpl, c: Continuation<Any?>) : ContinuationImpl(c) {
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = this.label.or(Int.MIN_VALUE)
        return owner.readState(this)
    }
}
