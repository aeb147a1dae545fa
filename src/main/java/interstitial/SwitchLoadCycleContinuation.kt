/*
 * Holds resume state for InterstitialControllerImpl.switchLoadCycleControllerIfNeeded and, on each
 * resumption, calls that method again with itself as the continuation.
 */
package interstitial

import di.wiring.AdCycleDependencies
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import loadcycle.AdLoadCycleController

class SwitchLoadCycleContinuation(
    val controller: InterstitialControllerImpl,
    continuation: Continuation<Any?>?
) : ContinuationImpl(continuation) {
    var label: Int = 0
    var savedStep: Any? = null
    var config: AdCycleDependencies? = null
    var loadCycleController: AdLoadCycleController? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.savedStep = result
        // The result is stored and the sign bit of label is set before re-entry, while the other
        // three arguments are passed as null.
        this.label = label or Int.MIN_VALUE
        return controller.switchLoadCycleControllerIfNeeded(null, null, null, this)
    }
}
