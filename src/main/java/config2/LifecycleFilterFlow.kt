/*
 * Filtering is set up per collection: each collect call wraps the given collector and collects the
 * upstream again.
 */
package config2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes on only the `true` values of the upstream flow.
 */
internal class LifecycleFilterFlow(private val upstream: Flow<Boolean>) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(LifecycleFilterCollector(collector))
    }

    private class LifecycleFilterCollector(
        private val downstream: FlowCollector<Boolean>
    ) : FlowCollector<Boolean> {

        override suspend fun emit(value: Boolean) {
            // False values are dropped silently while the upstream keeps running.
            if (value) {
                downstream.emit(value)
            }
        }
    }
}
