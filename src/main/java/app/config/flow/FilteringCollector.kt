/*
 * Drops any value for which isNotNullOrEmpty is false, without logging.
 */
package app.config.flow

import kotlinx.coroutines.flow.FlowCollector
import app.extensions.isNotNullOrEmpty

class FilteringCollector(
    private val collector: FlowCollector<String>,
) : FlowCollector<String> {

    override suspend fun emit(value: String) {
        if (value.isNotNullOrEmpty()) {
            collector.emit(value)
        }
    }
}
