package ads.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeout

/**
 * Conditionally wraps [block] in [withTimeout] only when [enabled] is true.
 */
suspend inline fun <T> CoroutineScope.withConditionalTimeout(
    enabled: Boolean,
    timeoutMs: Long,
    crossinline block: suspend CoroutineScope.() -> T
): T = if (enabled) {
    // When the timeout is exceeded, a TimeoutCancellationException is thrown out of this call.
    withTimeout(timeoutMs) { block() }
} else {
    block()
}
