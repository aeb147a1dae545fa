/*
 * Builds RetryTimeoutImpl instances from the stored connection manager and tracker; an empty
 * strategy makes construction throw.
 */
package app.mirevel

import ads.utils.ApplicationTracker
import connectivity.ConnectionManager

internal class RetryTimeoutFactory(
    private val connectionManager: ConnectionManager,
    private val configProvider: ApplicationTracker
) {
    fun createRetryTimeout(retryStrategy: List<Long>) =
        RetryTimeoutImpl(retryStrategy, connectionManager, configProvider)
}
