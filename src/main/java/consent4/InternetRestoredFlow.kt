/*
 * Maps each value from the connectivity source to whether the consent flow was started again. If
 * the region detector's last refresh already succeeded, it emits false without doing anything
 * else. Otherwise it logs, awaits a fresh region refresh and starts the consent flow without
 * forcing it, emitting true.
 */
package consent4

import app.consent.ConsentSource
import app.consent.RefreshState
import com.lorrafen.ads.FilteringFlow
import consent.module.ConsentModule
import java.util.logging.Level
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.rx2.await

/**
 * Emits whether the consent flow was started again after the connection came back.
 */
internal class InternetRestoredFlow(
    private val source: FilteringFlow,
    private val manager: ConsentManager2,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(InternetRestoredCollector(collector, manager))
    }

    private class InternetRestoredCollector(
        private val collector: FlowCollector<Boolean>,
        private val manager: ConsentManager2,
    ) : FlowCollector<Boolean> {
        /**
         * The incoming Boolean is ignored; every emission from the source triggers the check.
         */
        override suspend fun emit(value: Boolean) {
            val detector = manager.regionDetector
            val refreshed =
                if (detector.eventBus.value is RefreshState.Succeeded) {
                    false
                } else {
                    val log = ConsentModule.log
                    if (log.isEnabled) {
                        log.logger.log(Level.FINE, "[ConsentManager] Internet connection restored. Check if need to block")
                    }
                    val result = detector.refresh().await()
                    // A refresh that succeeds but whose detector source is not the server emits
                    // false, the same as a failed refresh, and starts no flow.
                    if (!result.isFailure && detector.source == ConsentSource.SERVER) {
                        manager.startConsentFlow(result, forceProceed = false)
                        true
                    } else {
                        false
                    }
                }
            collector.emit(refreshed)
        }
    }
}
