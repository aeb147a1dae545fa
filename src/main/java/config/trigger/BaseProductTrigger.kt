/*
 * Exposes a metric source as a trigger flow that forwards states whole, without diffing. drop(1)
 * skips the state current at collection time and filterNotNull removes null states. The nested
 * collector then packs each state's real, session and session-relay values into a TriggerValue.
 * Lifetime saving writes nothing.
 */
package config.trigger

import android.content.SharedPreferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filterNotNull
import app.metrics.MetricData
import app.metrics.MetricSource

abstract class BaseProductTrigger<T : Any>(
    protected val baseMetric: MetricSource<T>
) : ConfigTrigger<T> {

    private val changes = ProductTriggerFlow(baseMetric.stateFlow.drop(1).filterNotNull(), this)

    /**
     * Returning false means this trigger never makes the start logic switch on start-session relay
     * mode.
     */
    override fun saveLifetime(lifetimeEditor: SharedPreferences.Editor): Boolean {
        return false
    }

    override fun getFlow(): Flow<TriggerValue<T>> {
        return changes
    }

    class ProductTriggerFlow<T : Any>(
        private val upstream: Flow<MetricData<T>>,
        private val owner: BaseProductTrigger<T>
    ) : Flow<TriggerValue<T>> {
        /**
         * Each collection wraps the downstream collector in a new mapping collector, so separate
         * collectors share no state.
         */
        override suspend fun collect(collector: FlowCollector<TriggerValue<T>>) {
            upstream.collect(ProductTriggerMapCollector(collector))
        }

        class ProductTriggerMapCollector<T : Any>(
            private val collector: FlowCollector<TriggerValue<T>>
        ) : FlowCollector<MetricData<T>> {
            override suspend fun emit(value: MetricData<T>) {
                collector.emit(value.mapTriple())
            }

            fun MetricData<T>.mapTriple(): TriggerValue<T> {
                return with(this) {
                    TriggerValue(realValue, session, sessionRelay)
                }
            }
        }
    }
}
