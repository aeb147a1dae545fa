/*
 * Cold flow that adapts a stream of day numbers into trigger values. Each collection subscribes to
 * upstream through a fresh mapper, which wraps each day as a TriggerValue, logs it and hands it
 * downstream.
 */
package app.trigger

import metrics.MetricsModule
import config.trigger.TriggerValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Day trigger flow
 *
 * @param upstream day values
 * @param trigger owning trigger
 */
class DayTriggerFlow(
    val upstream: Flow<Int>,
    private val trigger : DayTrigger
) : Flow<TriggerValue<Int>> {

    /**
     * Every collect starts its own upstream collection, so collectors share no state.
     */
    override suspend fun collect(collector: FlowCollector<TriggerValue<Int>>) =
        upstream.collect(DayTriggerFlowMapper(collector, trigger))


    /**
     * Day trigger flow mapper
     *
     * @param downstream
     * @param trigger
     */
    class DayTriggerFlowMapper(
        private val downstream: FlowCollector<TriggerValue<Int>>,
        private val trigger : DayTrigger
    ) : FlowCollector<Int> {

        // Only the lifetime slot is set; the session and session-relay slots stay null.
        override suspend fun emit( value: Int ) =
            TriggerValue(value,null,null).let { changed ->
                MetricsModule.logger.fine { "[ConfigTrigger] ${trigger.key} value change: $changed" }
                downstream.emit(changed)
            }
    }


}
