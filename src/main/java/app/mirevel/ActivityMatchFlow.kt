/*
 * Forwards an activity from the lifecycle source only if it equals the provider holder's current
 * activity at the moment the source emits it.
 */
package app.mirevel

import android.app.Activity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ActivityMatchFlow(
    private val source: ActivityLifecycleSource,
    private val activityProvider: ActivityProvider
) : Flow<Activity> {
    override suspend fun collect(collector: FlowCollector<Activity>) {
        source.collect { activity ->
            if (activityProvider.holder.current() == activity) {
                collector.emit(activity)
            }
        }
    }
}
