package config2

import app.scopes2.AppScopes
import di.LogConfig
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.CancellationException
import java.util.logging.Level

/**
 * Handle multiple request to config source.
 * Handles external cancel call and interrupt previous request.
 */
class MultiRequestManager<T>(
    private val tag: String
) {

    private val mutex = Mutex()

    private var loadJob: Job? = null
    private var result: CompletableDeferred<T>? = null

    /**
     * Cancel the running request and complete the pending result with cancellation.
     */
    suspend fun cancelRequest() {
        mutex.withLock {
            loadJob?.let {
                LogConfig.instance.log(Level.CONFIG) { "$tag cancel" }
                it.cancel()
            }
            result?.completeExceptionally(CancellationException())
        }
    }

    /**
     * Start new config load operation. Can cancel previous active with [forceRefresh].
     * @param forceRefresh Interrupt previous request.
     */
    suspend fun startRequest(forceRefresh: Boolean, load: suspend () -> T): T {
        mutex.withLock {
            var start = true

            when {
                // A call without forceRefresh joins the request already running and waits for the
                // same result rather than loading again.
                result?.isCompleted == false && !forceRefresh -> {
                    LogConfig.instance.log(Level.CONFIG) { "$tag already loading. Ignore and wait for result" }
                    start = false
                }

                result == null || result?.isCompleted == true -> {
                    LogConfig.instance.log(Level.CONFIG) { "$tag start new config request" }
                    result = CompletableDeferred()
                }

                else -> {
                    // With forceRefresh the existing deferred is kept, so callers already waiting
                    // receive the result of the replacement load.
                    LogConfig.instance.log(Level.CONFIG) { "$tag already loading. Cancel previous request" }
                    // Waits for the old job to finish cancelling before launching the new one, so
                    // two loads never run at the same time.
                    loadJob?.cancelAndJoin()
                }
            }

            if (start) {
                loadJob = AppScopes.primaryScope.launch {
                    try {
                        val config = load.invoke()
                        mutex.withLock {
                            result?.complete(config)
                        }
                    } catch (ex: Exception) {
                        LogConfig.instance.log(Level.CONFIG) { "$tag failed: ${ex.message}" }

                        // Cancellation of this job leaves the result pending; cancelRequest or the next load
                        // is responsible for completing it.
                        if (ex is CancellationException && !isActive) {
                            // No-op, just ignore
                        } else {
                            mutex.withLock {
                                result?.completeExceptionally(ex)
                            }
                        }
                    }
                }
            }
        }

        // If no request was ever started, the caller gets a CancellationException instead of
        // waiting forever.
        val deferred = result ?: throw CancellationException()
        return deferred.await() ?: throw CancellationException()
    }
}
