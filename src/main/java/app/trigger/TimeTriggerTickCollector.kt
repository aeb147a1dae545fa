/*
 * Endless polling loop for TimeSpentTrigger: about once a second it reads the tracker, stores the
 * value on the trigger for writeTo, and emits it only when it differs from the last one emitted.
 * It stops only when its coroutine is cancelled.
 */
package app.trigger

import metrics.MetricsModule
import config.trigger.TriggerValue
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlin.time.Duration.Companion.milliseconds

/**
 * Polls the time tracker once a second and emits the value whenever it changes.
 */
class TimeTriggerTickCollector(private val trigger: TimeSpentTrigger) {

    suspend operator fun invoke(collector: FlowCollector<TriggerValue<Int>>) {
        var previous : TriggerValue<Int>? = null
        while (true) {
            val value = trigger.fetchValue()
            trigger.currentValue = value
            // previous starts null, so the first pass always emits.
            if (value != previous) {
                val changed = value
                collector.emit(value)
                previous = changed
                MetricsModule.logger.fine { "[ConfigTrigger] ${trigger.key} value change: $changed" }
            }
            delay(1000L.milliseconds)
        }
    }
}
