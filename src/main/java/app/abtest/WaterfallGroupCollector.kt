/*
 * Adapts a collector of maps into one of T by forwarding each map's "ab_waterfall" entry, cast
 * unchecked, upstream.
 */
package app.abtest

import kotlinx.coroutines.flow.FlowCollector

internal class WaterfallGroupCollector<T>(
    private val upstream: FlowCollector<T>,
) : FlowCollector<Map<String, Any>> {

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Map<String, Any>) {
        upstream.emit(
            value["ab_waterfall"] as T
        )
    }

}
