/*
 * Turns each Int from the source flow into a hot-start consent step. For every value it logs,
 * marks a hot session start on the agate controller, queues a hot launch event, then waits for a
 * region refresh run through the check queue's tracking. The opt-in consent gets the new region
 * only if the refresh succeeded, and the next step is sent to the manager's step channel before
 * being emitted downstream.
 */
package consent4

import app.consent.AppliesData
import app.scope2.AppScopes
import app.stop.AgateEvent
import consent.module.ConsentModule
import java.util.logging.Level
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * Runs the hot start consent check for every value of [source] and emits the resulting step.
 */
internal class HotStartFlow(
    private val source: Flow<Int>,
    private val manager: ConsentManager2,
) : Flow<StartOutcome> {
    override suspend fun collect(collector: FlowCollector<StartOutcome>) {
        source.collect(HotStartCollector(collector, manager))
    }

    private class HotStartCollector(
        private val collector: FlowCollector<StartOutcome>,
        private val manager: ConsentManager2,
    ) : FlowCollector<Int> {
        /**
         * The incoming Int is not read; every emission runs the full check.
         */
        override suspend fun emit(value: Int) {
            val checkQueue = manager.checkQueue
            val log = ConsentModule.log
            if (log.isEnabled) {
                log.logger.log(Level.FINE, "[ConsentManager][start_check][HOT] check if need to show consent or block on hot start")
            }
            manager.agateController.handle(AgateEvent.OnSessionStart(isHotSession = true))
            checkQueue.dispatch(LaunchWindowFeature.LaunchEvent.HotLaunch)
            val result: Result<AppliesData>? = coroutineScope {
                checkQueue.track { manager.refreshRegion() }
            }
            // Launched without being awaited, so handleSyncResult may still be running, or not yet
            // started, when the next step is resolved and emitted.
            AppScopes.launch {
                manager.handleSyncResult(result)
            }
            result?.getOrNull()?.let { manager.optInConsent.onRegionChanged(it.region) }
            val step = manager.resolveNextStep()
            manager.stepChannel.send(step)
            collector.emit(step)
        }
    }
}
