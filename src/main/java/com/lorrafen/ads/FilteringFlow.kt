package com.lorrafen.ads

import android.app.Activity
import consent4.ActiveFilterCollector
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects [source] through [ActiveClientActivityFlow] for kind 0 and through
 * [ActiveFilterCollector] for any other kind.
 *
 * @param source upstream flow.
 * @param kind selects the collector used for [source].
 */
class FilteringFlow<T : Activity>(
    private val source: Flow<T>,
    private val kind: Int
) : Flow<T> {

    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<T>) {
        // Any nonzero kind uses the second collector.
        when (kind) {
            0 -> source.collect(ActiveClientActivityFlow(collector))
            // The other kind's flow is a Boolean one (R8 merged both flows into this class).
            else -> (source as Flow<Boolean>).collect(ActiveFilterCollector(collector as FlowCollector<Boolean>))
        }
    }
}
