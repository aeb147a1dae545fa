package com.lorrafen.ads

import android.app.Activity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Allow collect only not finishing Activities.
 *
 * @param upstream upstream activity event flow.
 */
class ActiveActivityFlow(
    private val upstream: Flow<Activity>
) : Flow<Activity> {

    /**
     * Each collect starts a fresh collection of the upstream, so finishing activities are dropped
     * per collector.
     */
    override suspend fun collect(collector: FlowCollector<Activity>) {
        upstream.collect(ActiveActivityFilter(collector))
    }
}
