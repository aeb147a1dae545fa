/*
 * Forwards an Int downstream only when it equals 5; every other value is silently dropped.
 */
package ads.rewarded2

import kotlinx.coroutines.flow.FlowCollector

class IntFilterCollector (
    private val downstream: FlowCollector<Int>
) : FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        if (value == 5) {
            downstream.emit(value)
        }
    }
}
