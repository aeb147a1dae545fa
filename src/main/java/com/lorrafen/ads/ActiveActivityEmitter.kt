package com.lorrafen.ads

import android.app.Activity
import kotlinx.coroutines.flow.FlowCollector
import lifecycle.ActivityTracker

/**
 * Emits current active activity if any.
 *
 * @param activityProvider current activity provider.
 */
class ActiveActivityEmitter(
    private val activityProvider: ActivityTracker
) : suspend (FlowCollector<Activity>) -> Unit {

    /**
     * Emits at most one activity, and nothing when no activity is current.
     */
    override suspend operator fun invoke(collector: FlowCollector<Activity>) {
        activityProvider.currentActivity?.let {
            collector.emit(it)
        }
    }
}
