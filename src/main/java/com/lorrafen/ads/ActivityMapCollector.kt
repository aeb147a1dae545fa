package com.lorrafen.ads

import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes on the second value of each pair.
 *
 * @param downstream downstream flow.
 */
class ActivityMapCollector<T>(
    private val downstream: FlowCollector<T>
) : FlowCollector<Pair<*, *>> {

    /**
     * The cast is unchecked, so a second value of the wrong type fails only where the downstream
     * uses it.
     */
    override suspend fun emit(value: Pair<*, *>) {
        @Suppress("UNCHECKED_CAST")
        downstream.emit(value.second as T)
    }
}
