/*
 * Starts a pipeline on the IO scope that waits for identification retry to emit once, then reacts
 * each time a session becomes active by following the latest config in the manager's
 * sessionEvents. When that config is enabled, it loads server events from the request store and
 * passes each one to the analytics sender.
 */
package serverevents

import identification.AdConfigManager
import io.reactivex.functions.Action
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import analyticslog.AnalyticsLog
import app.scope.DispatcherScopes
import java.util.logging.Level

// Builds the message only when the shared analytics logger is enabled.
private inline fun logFine(message: () -> String) {
    val log = AnalyticsLog.log
    if (log.enabled) {
        log.logger.log(Level.FINE, message())
    }
}

internal class ServerEventsStarter(private val runnable: ServerEventsManager) : Action {
    override fun run() {
        DispatcherScopes.ioScope.launch {
            // Suspends until retryFlow emits its first value; the value itself is not used.
            runnable.config.retryFlow.first()
            logFine { "[ServerEvents] identification loading completed" }

            // flatMapLatest below drops the previous session's config subscription when a new
            // active session arrives.
            runnable.sessionTracker.activeFlow().filter { it }
                .onEach {
                    logFine {
                        "[ServerEvents] New session started, waiting for config"
                    }
                }
                .flatMapLatest { runnable.sessionEvents.asSharedFlow() }
                .onEach { logFine { "[ServerEvents] Config is received, isEnabled: ${it.enabled}" } }
                .filter { it.enabled }
                .onEach {
                    logFine { "[ServerEvents] start loading server side events" }

                    val events = runnable.eventStore.loadServerEvents()

                    logFine {
                        "[ServerEvents] events received (count: ${events.size}, start sending"
                    }
                    events.forEach { runnable.eventSender.onEvent(it) }
                }
                .catch {
                    // Catches a failure from any earlier step, logs it and completes the flow, so
                    // collect returns and no later sessions are handled.
                    logFine {
                        "[ServerEvents] loading server side events failed: ${it.message}"
                    }
                }
                .collect()
        }
    }
}
