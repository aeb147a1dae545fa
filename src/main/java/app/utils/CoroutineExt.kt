package app.utils

import kotlinx.coroutines.delay

/**
 * Calls block once per timeout, returning early when its result equals expected; timeouts are
 * seconds.
 */
suspend fun awaitWithRule(timeouts: LongArray, expected : Boolean?, block: suspend () -> Any?): Any? {
    var lastResult : Any? = null
    timeouts.forEach {
        lastResult = block()
        if (lastResult == expected) return lastResult
        // The delay also runs after the last attempt, so failure waits the full final timeout.
        delay(it * 1000)
    }
    return lastResult
}


// if endless == true, retry endlessly with the last timeout when all timeouts are exhausted
// if no endless and all retries fail - ex is thrown
suspend fun <T> retryWhen(timeouts: LongArray, endless: Boolean, callbackOnRetry: ((Long) -> Unit)?, block: suspend () -> T): T {
    // This exception is thrown for empty timeouts and is replaced by the last caught failure
    // otherwise.
    var lastEx = Exception("retryWhen: retryTimeouts must not be empty")
    if (timeouts.isEmpty()) {
        throw lastEx
    }
    timeouts.forEach {
        try {
            return block()
        } catch (ex: Exception) {
            lastEx = ex
            callbackOnRetry?.invoke(it)
            delay(it * 1000)
        }
    }
    val retryTimeout = timeouts.last()

    // With endless set, this loop exits only when block succeeds.
    while (endless) {
        try {
            return block()
        } catch (ex: Exception) {
            lastEx = ex
            callbackOnRetry?.invoke(retryTimeout)
            delay(retryTimeout * 1000)
        }
    }

    throw lastEx
}
