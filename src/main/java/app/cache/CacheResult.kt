/*
 * Success is a single shared object; Failure instances are compared by their code.
 */
package app.cache

/**
 * Outcome of caching a url or a campaign part; a failure carries the HTTP code when there was one.
 */
sealed class CacheResult {
    object Success : CacheResult()

    data class Failure(val code: Int?) : CacheResult()
}
