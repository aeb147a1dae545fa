/*
 * Forwards upstream consent steps except FINISH and BLOCKED_BY_AGATE, and only while the tracked
 * current activity is not a ConsentActivity.
 */
package consent4

import com.lorrafen.consent2.ui.consent.ConsentActivity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ConsentStateFlow(
    private val upstream: HotStartFlow,
    private val consentManager: ConsentManagerImpl
) : Flow<ConsentFlowStep> {
    override suspend fun collect(collector: FlowCollector<ConsentFlowStep>) {
        upstream.collect(ConsentStateCollector(collector, consentManager))
    }

    class ConsentStateCollector(
        private val collector: FlowCollector<ConsentFlowStep>,
        private val consentManager: ConsentManagerImpl
    ) : FlowCollector<ConsentFlowStep> {
        override suspend fun emit(value: ConsentFlowStep) {
            if (value != ConsentFlowStep.FINISH && value != ConsentFlowStep.BLOCKED_BY_AGATE) {
                // The activity is checked at each emission, so a step that arrives while the
                // consent screen is on top is dropped, not held back.
                if (consentManager.activityTracker.currentActivity !is ConsentActivity) {
                    collector.emit(value)
                }
            }
        }
    }
}
