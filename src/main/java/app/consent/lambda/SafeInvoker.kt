/*
 * Picks a no-argument body by kind: an animator for an activity, a helper result, an iterator over
 * the target, or a blocking wait on a startup latch.
 */
package app.consent.lambda

import com.lorrafen.consent2.ui.consent.ConsentActivity
import com.moloco.sdk.internal.publisher.H
import concurrent.StartupBarrier
import flow.ConsentAnimator

class SafeInvoker(val target: Any?, val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                val activity = target as ConsentActivity
                ConsentAnimator(activity, activity.animationsHelper)
            }
            1 -> H.c(target as H)
            2 -> (target as Iterable<*>).iterator()
            else -> {
                (target as StartupBarrier.Holder).latch.await()
                Unit
            }
        }
    }
}
