/*
 * Wraps MultiRequestManager with a one-time latch. The finally block completes passed whether the
 * first request returns or throws, and later completions change nothing. So await waits only for
 * the first attempt to end, not for it to succeed.
 */
package config

import config2.MultiRequestManager
import kotlinx.coroutines.CompletableDeferred

/**
 * Lets one request of a kind run at a time; [await] returns once the first request has ended.
 */
internal class RequestGate<T>(tag: String) {

    private val requests = MultiRequestManager<T>(tag)
    private val passed = CompletableDeferred<Unit>()

    suspend fun execute(force: Boolean, block: suspend () -> T): T =
        try {
            requests.startRequest(force, block)
        } finally {
            passed.complete(Unit)
        }

    suspend fun await() = passed.await()
}
