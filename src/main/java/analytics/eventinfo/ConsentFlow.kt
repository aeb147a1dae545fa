/*
 * Turns each Boolean from the session stage into a Unit, emitted only once the consent manager's
 * signal completes. The Boolean's value is ignored. ConfigUpdateFlow collects this flow in turn.
 */
package analytics.eventinfo

import analyticslog.AnalyticsLog
import java.util.logging.Level
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.rx2.await

/**
 * Flow adapter that waits for consent before passing each event on
 */
internal class ConsentFlow(
    val sourceFlow: SessionStartFlow,
    val helper: EventInfoConfigLoader
) : Flow<Unit> {
    override suspend fun collect(downstream: FlowCollector<Unit>) {
        sourceFlow.collect(ConsentCollector(downstream, helper))
    }

    class ConsentCollector(
        val downstream: FlowCollector<Unit>,
        val helper: EventInfoConfigLoader
    ) : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            val log = AnalyticsLog.log
            if (log.isEnabled) {
                log.logger.log(Level.FINE, "[EventInfoConfig] Wait fot consent")
            }

            // Suspends collection, and with it the upstream session flow, until consent; an error
            // from the Rx source is thrown here and ends collection.
            helper.consentManager.waitConsent().await()

            downstream.emit(Unit)
        }
    }
}
