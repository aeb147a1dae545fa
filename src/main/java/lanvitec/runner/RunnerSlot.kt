/*
 * Holds at most one in-flight Deferred, which joinOrRun claims by compareAndSet from null.
 */
package lanvitec.runner

import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Deferred

internal class RunnerSlot<T : Any> {
    val deferred: AtomicReference<Deferred<T>?> = AtomicReference(null)
}
