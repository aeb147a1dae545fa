package com.lorrafen.ads

import consent4.EnabledFilterCollector
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects [source] through [ActivityMapCollector] for kind 0 and through
 * [EnabledFilterCollector] for any other kind.
 *
 * @param source upstream flow.
 * @param kind selects the collector used for [source].
 */
class SwitchingFlow<T>(
    private val source: Flow<T>,
    private val kind: Int
) : Flow<T> {

    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<T>) {
        // Any nonzero kind takes the else branch.
        when (kind) {
            // Kind 0 requires the source to emit pairs; otherwise the cast fails at emit time, not
            // here.
            0 -> (source as Flow<Pair<*, *>>).collect(ActivityMapCollector(collector))
            else -> (source as lz.j1<T>).collect(EnabledFilterCollector(collector))
        }
    }
}
