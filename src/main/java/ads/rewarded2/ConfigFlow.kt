/*
 * Relays the Int values of upstream's b flow to the caller's collector, dropping 2, 3 and 4
 * through a nested filtering collector.
 */
package ads.rewarded2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.coroutines2.o1

class ConfigFlow(
    private val upstream: o1
) : Flow<Int> {

    override suspend fun collect(collector: FlowCollector<Int>) {
        upstream.b.collect(
            ConfigFilterCollector(
                collector
            )
        )
    }

    class ConfigFilterCollector(
        private val downstream: FlowCollector<Int>
    ) : FlowCollector<Int> {

        override suspend fun emit(value: Int) {
            // Example: 1 and 5 pass through, 3 is dropped.
            if (value !in 2..4) {
                downstream.emit(value)
            }
        }
    }
}
