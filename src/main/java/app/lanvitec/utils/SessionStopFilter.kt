/*
 * Forwards only values equal to 104 downstream. The cast requires every value to be an Int.
 */
package app.lanvitec.utils

import kotlinx.coroutines.flow.FlowCollector

class SessionStopFilter<T>(
    private val downstream: FlowCollector<T>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        if (value as Int == 104) {
            downstream.emit(value)
        }
    }
}
