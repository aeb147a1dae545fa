/*
 * Passes intents from the source downstream only while the tracker's activity tracker reports at
 * least one started activity. Intents that arrive otherwise are dropped, not buffered.
 */
package app.session

import android.content.Intent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class IntentFlow(
    private val source: Flow<Intent>,
    private val tracker: SessionTrackerImpl
) : Flow<Intent> {

    override suspend fun collect(collector: FlowCollector<Intent>) {
        source.collect(IntentFilterCollector(collector, tracker))
    }

    private class IntentFilterCollector(
        private val downstream: FlowCollector<Intent>,
        private val tracker: SessionTrackerImpl
    ) : FlowCollector<Intent> {

        override suspend fun emit(value: Intent) {
            val intent = value
            val activityTracker = tracker.activityTracker
            // Checked per intent when it arrives, so an intent seen at count 0 is lost even if an
            // activity starts later.
            val isForeground = activityTracker.startedCount > 0
            if (isForeground) {
                downstream.emit(intent)
            }
        }
    }
}
