/*
 * Applies each new triggers config to the manager. It records the config, then starts or stops
 * trigger processing depending on whether the config is enabled. On the first enabled config it
 * fixes the start session id and lets every trigger persist its lifetime value in one preferences
 * edit. If any trigger reported a reset it switches on start-session relay mode, then launches one
 * collector per trigger in the manager's scope. On a disabled config it cancels that scope if
 * running and clears metrics and lifetime preferences; if triggers were enabled before, it also
 * clears the stored config and requests a new one. The enabled flag is written last, so
 * previousEnabled holds the prior config's state.
 */
package config.trigger

import io.ConfigUpdateTriggerManagerImpl

import triggers.TriggersConfig
import app.scope3.ScopeHolder
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import metrics.MetricsModule
import time.TimeTrackerEvent
import kotlin.jvm.internal.Ref.BooleanRef
import java.util.logging.Level

internal class ConfigUpdateCollector(private val owner: ConfigUpdateTriggerManagerImpl) : suspend (TriggersConfig) -> Unit {

    override suspend fun invoke(value: TriggersConfig) {
        with(owner) {
            triggerState = value
            val scope = scope
            val lifetimeStorage = owner.preferences
            val started = started
            val timeTracker = owner.timeTracker
            val triggersEnabled = this.triggersEnabled
            val previousEnabled = triggersEnabled.get()

            if (value.enabled) {
                if (!previousEnabled) {
                    timeTracker.track(TimeTrackerEvent.Enabled)
                }

                val startSessionId = startSessionId
                // compareAndSet lets only the first enabled config after a stop do the start work;
                // later enabled configs only update triggerState and the enabled flag.
                if (started.compareAndSet(false, true)) {
                    if (MetricsModule.isEnabled) {
                        MetricsModule.logger.log(Level.CONFIG, "[ConfigTrigger] Start")
                    }

                    // Zero counts as unset, so an id kept from an earlier start is not replaced.
                    if (startSessionId.get() == 0) {
                        startSessionId.set(sessionManager.session.id)
                    }

                    // The BooleanRef lets the edit lambda pass back to this code whether any
                    // trigger returned true.
                    val updateResult = BooleanRef()
                    // saveLifetime reports whether a trigger's lifetime value was reset.
                    lifetimeStorage.edit({ editor ->
                        for (trigger in metricMap.value.values) {
                            if (trigger.saveLifetime(editor)) updateResult.element = true
                        }
                    }, false)

                    if (updateResult.element) {
                        if (MetricsModule.isEnabled) {
                            MetricsModule.logger.log(
                                Level.CONFIG, "[ConfigTrigger] Some triggers lifetime values were reset. " +
                                        "Enable StartSessionMode"
                            )
                        }

                        // The first value after the current one turns StartSessionMode off again
                        sessionManager.sessionFlow
                            .drop(1)
                            .filterNotNull()
                            .onEach { StartSessionModeDisabler(this)(it.id) }
                            .launchIn(ScopeHolder.scope)

                        enableStartSessionRelayMode()
                    }

                    for (trigger in metricMap.value.values) {
                        // The cast lets each trigger's values be passed to checkTriggersCoroutine
                        // together with the trigger that produced them.
                        @Suppress("UNCHECKED_CAST")
                        val check = trigger as ConfigTrigger<Any?>
                        check.getFlow().onEach { checkTriggersCoroutine(it, check) }.launchIn(scope)
                    }
                }
            } else {
                if (MetricsModule.isEnabled) {
                    MetricsModule.logger.log(Level.INFO, "[ConfigTrigger] Triggers disabled")
                }
                if (previousEnabled) {
                    timeTracker.track(TimeTrackerEvent.Disabled)
                }
                // Only a running start is stopped, and runCatching keeps an exception from cancel
                // from skipping the resets below.
                if (started.compareAndSet(true, false)) {
                    if (MetricsModule.isEnabled) {
                        MetricsModule.logger.log(Level.CONFIG, "[ConfigTrigger] Stop")
                    }
                    kotlin.runCatching {
                        scope.coroutineContext.cancel()
                    }
                }

                metricStorage.resetMetrics()
                lifetimeStorage.clear()
                // Clearing and refetching the config happen only on an enabled-to-disabled change,
                // not for repeated disabled configs.
                if (previousEnabled) {
                    configRepository.clearConfig()

                    ScopeHolder.scope.launch {
                        ConfigWaiter(owner).run()
                    }
                }
            }
            triggersEnabled.set(value.enabled)
        }
    }
}
