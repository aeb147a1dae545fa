/*
 * Turns a state flow of metric data into a flow of trigger values that hold only what changed.
 * Each collection takes the current state as its baseline, so with the default diffValue the
 * replayed first value diffs to all nulls. Every later state is diffed part by part against the
 * previous one and passed to mapValues.
 */
package config.trigger

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow
import metrics.MetricsModule
import app.metrics.MetricData
import java.util.logging.Level

internal class TriggerChangesMapper<M : Any, T>(
    private val changesFlow: StateFlow<MetricData<M>>,
    private val mapper: BaseMetricTrigger<M, T>
) : Flow<TriggerValue<T>> {
    override suspend fun collect(collector: FlowCollector<TriggerValue<T>>) {
        val previous = changesFlow.value
        changesFlow.collect(TriggerChangesCollector(mapper, previous, collector))
    }

    class TriggerChangesCollector<M : Any, T>(
        private val mapper: BaseMetricTrigger<M, T>,
        private var previous: MetricData<M>,
        private val collector: FlowCollector<TriggerValue<T>>
    ) : FlowCollector<MetricData<M>> {

        suspend fun emitChange(current: MetricData<M>) {
            val realValue = mapper.diffValue(previous.realValue, current.realValue)
            val session = mapper.diffValue(previous.session, current.session)
            val sessionRelay = mapper.diffValue(previous.sessionRelay, current.sessionRelay)

            // When mapValues returns null nothing is emitted, but the baseline still moves on, so
            // the next diff is taken against this state.
            val change = mapper.mapValues(realValue, session, sessionRelay) ?: run {
                // Do not emit
                previous = current
                return
            }

            collector.emit(change)

            if (MetricsModule.isEnabled) {
                MetricsModule.logger.log(Level.FINE, "[ConfigTrigger] ${mapper.key} value change: $change")
            }

            previous = current
        }

        override suspend fun emit(value: MetricData<M>) {
            emitChange(value)
        }
    }
}
