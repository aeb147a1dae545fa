/*
 * Converts upstream SourceEvents into string TriggerValues. Only TextEvents count, and only when
 * their text differs, ignoring case, from the text stored in the source trigger's lifetime. New
 * text is saved to the lifetime and then emitted, so repeats are suppressed. Other event types and
 * unchanged text produce no emission.
 */
package app.trigger

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import config.trigger.TriggerValue
import app.coroutines2.o1
import metrics.MetricsModule
import source.SourceEvent
import source.TextEvent

class SourceTriggerFlow(
    private val upstream: o1<SourceEvent>,
    private val source: SourceTrigger
): Flow<TriggerValue<String>> {

    override suspend fun collect(collector: FlowCollector<TriggerValue<String>>) {
        upstream.collect(Collector(collector, source))
    }

    private class Collector(
        private val downstream: FlowCollector<TriggerValue<String>>,
        private val source: SourceTrigger
    ): FlowCollector<SourceEvent> {
        override suspend fun emit(value: SourceEvent) {
            val lifetime = source.lifetime
            var result: TriggerValue<String>? = null
            if (value is TextEvent) {
                val event = value.text
                // For example, if "Abc" is stored, an event "abc" emits nothing, while "xyz"
                // replaces the stored text and emits.
                if (!event.equals(lifetime.get(), true)) {
                    // The lifetime is set before emitting, so the stored text has already changed
                    // even if the downstream emit throws or is cancelled.
                    lifetime.set(event)
                    result = TriggerValue(event, null, null)
                    MetricsModule.d { "[ConfigTrigger] ${source.key} value change: $result" }
                }
            }
            result?.let { downstream.emit(it) }
        }
    }
}
