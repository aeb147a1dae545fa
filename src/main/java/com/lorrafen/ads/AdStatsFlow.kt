/*
 * Passes on only the events equal to 4 from the wrapped FlowProxy and drops all others. Each call
 * to collect starts a new collection of the source.
 */
package com.lorrafen.ads

import ads.utils.FlowProxy
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class AdStatsFlow(
    private val source: FlowProxy<Int>
) : Flow<Int> {

    override suspend fun collect(collector: FlowCollector<Int>) {
        source.collect { event: Int ->
            if (event == 4) {
                collector.emit(event)
            }
        }
    }
}
