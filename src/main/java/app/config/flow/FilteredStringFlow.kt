/*
 * Flow2 here aliases the coroutines Flow, so only values passing FilteringCollector reach the
 * collector.
 */
package app.config.flow

import kotlinx.coroutines.flow.Flow as Flow2
import kotlinx.coroutines.flow.FlowCollector

class FilteredStringFlow(
    private val upstream: Flow2<String>
) : Flow2<String> {

    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(FilteringCollector(collector))
    }
}
