package app.stop

import android.app.Activity
import app.agate.isBlocked
import com.lorrafen.consent2.ui.consent.ConsentActivity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Wrapper for [flow] that passes through only the entries to block:
 *  - the current status is blocked;
 *  - the activity is not a [ConsentActivity];
 *  - the code is 100, 101 or 102.
 */
internal class FilteredActivityFlow(
    private val flow: Flow<Pair<Int, Activity>>,
    private val manager: AgateManagerImpl,
) : Flow<Pair<Int, Activity>> {

    /**
     * Each entry passes only when the current status is blocked, the activity is not a
     * ConsentActivity, and the request code is 100, 101 or 102.
     */
    override suspend fun collect(collector: FlowCollector<Pair<Int, Activity>>) {
        flow.collect { entry ->
            val (requestCode, activity) = entry

            // Status is read per entry, so unblocking stops emission without recreating the flow.
            if (manager.currentState.status.isBlocked() && activity !is ConsentActivity &&
                (requestCode == 100 || requestCode == 101 || requestCode == 102)
            ) {
                collector.emit(entry)
            }
        }
    }

}
