package app.mirevel

import ads.utils.ApplicationTracker
import app.scopes.AppScopes
import connectivity.ConnectionManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import java.util.concurrent.locks.ReentrantLock

/**
 * Retry timeout impl return next timeout based on [strategy]. Each request returns the next timeout
 * from the strategy. After last timeout it will be re-used till [reset] is called. Reset happens
 * when the connection becomes available again and on application event 101.
 */
internal class RetryTimeoutImpl(
    strategy: List<Long>,
    connectionManager: ConnectionManager,
    appTracker: ApplicationTracker
): RetryTimeout {
    private var timeouts: List<Long>
    private var index = 0
    private val lock = ReentrantLock()

    init {
        // An empty list would make nextTimeout index out of bounds.
        if (strategy.isEmpty()) {
            throw IllegalArgumentException(
                "Retry Strategy can't be empty"
            )
        }
        timeouts = strategy
        // The first value is dropped so that the current connection state at subscription time
        // does not reset the index; only later changes to connected do.
        connectionManager.state.drop(1)
            .enabledFilter()
            .resetOnEnable()
            .launchIn(scope = AppScopes.appScope)

        appTracker.observeForeground(true)
            .eventFilter()
            .resetOnEvent()
            .launchIn(scope = AppScopes.appScope)
    }

    override fun nextTimeout(): Long {
        var out: Long
        lock.lock()
        // With strategy [1000, 5000] the calls return 1000, then 5000, then 5000 again until
        // reset.
        out = timeouts[index]
        if (index + 1 < timeouts.size) {
            index++
        }
        lock.unlock()
        return out
    }

    override fun updateStrategy(newStrategy: List<Long>) {
        // Compared before taking the lock, so it reads timeouts unguarded.
        if (timeouts == newStrategy) {
            return
        }
        lock.lock()
        // At the start the new strategy also starts from its first entry.
        var newIndex = if (index == 0) {
            0
        } else {
            newStrategy.indexOf(timeouts[index])
        }
        if (newIndex < 0) {
            // current timeout is not in the new strategy: continue from the first one not shorter than it
            val newItem = newStrategy.find {
                it >= timeouts[index]
            } ?:newStrategy.last()
            // indexOf gives the first occurrence, so duplicate values map to the earliest
            // position.
            newIndex = newStrategy.indexOf(newItem)
        }

        index = newIndex
        timeouts = newStrategy
        lock.unlock()
    }

    override fun reset() {
        lock.lock()
        index = 0
        lock.unlock()
    }

    private fun Flow<Boolean>.enabledFilter(): Flow<Boolean> = EnabledFilterFlow(this)

    private fun Flow<Boolean>.resetOnEnable(): Flow<Boolean> =
        onEach(ResetOnEnableJob(this@RetryTimeoutImpl))

    private fun Flow<Int>.eventFilter(): Flow<Int> = EventFilterFlow(this)

    private fun Flow<Int>.resetOnEvent(): Flow<Int> =
        onEach(ResetOnEventJob(this@RetryTimeoutImpl))
}
