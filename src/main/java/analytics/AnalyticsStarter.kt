/*
 * Starts analytics as three sibling coroutines in the caller's scope. One forwards module events
 * once settings config resolves. One waits for adapter and config readiness, then wires each
 * adapter to forwarded events. One waits for consent to complete, then fixes pre-terms timestamps
 * and stops adapters. The long-lived collectors run in the IO scope, not the scope given to start.
 */
package analytics

import app.scope.DispatcherScopes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import analytics4.AnalyticsModule
import java.util.logging.Level

internal class AnalyticsStarter(
    private val controller: AnalyticsControllerImpl
) {
    /**
     * Returns as soon as the three jobs are launched, and they run with no ordering among them.
     */
    suspend fun CoroutineScope.start() {
        launch { initModules() }
        launch { registerAdapters() }
        launch { observeTerms() }
    }
    
    private suspend fun initModules() {
        val eventFlow = controller.eventFlow
        // If configState fails, the error is logged and emitted into eventFlow instead of starting
        // the collector. The collector drops failed results via getOrNull and swallows stream
        // errors in catch.
        runCatching { controller.settings.configState.await() }
            .onSuccess {
                eventFlow
                    .map { it.getOrNull() }
                    .filterNotNull()
                    .filter { controller.isModuleEventEnabled(it) }
                    .map { controller.toAnalyticsEvent(it) }
                    .onEach { controller.sendEvent(it) }
                    .catch { }
                    .launchIn(DispatcherScopes.ioScope)
            }
            .onFailure { error ->
                val log = AnalyticsModule.log
                if (log.isEnabled) log.logger.log(Level.SEVERE, "Unable to initialize modules-analytics", error)
                // Init failures are forwarded to the event flow's subscribers
                eventFlow.emit(Result.failure(error))
            }
    }
    
    private suspend fun CoroutineScope.registerAdapters() {
        runCatching {
            coroutineScope {
                // Both awaits run in parallel. The first failure cancels the other inside
                // coroutineScope, so runCatching fails and no adapter is registered.
                listOf<suspend () -> Unit>(
                    { controller.adapterState.await() },
                    { controller.settings.configState.await() }
                ).map { block -> launch { block() } }.joinAll()
            }
        }.onSuccess {
            controller.adapters.forEach { adapter ->
                val log = AnalyticsModule.log
                if (log.isEnabled) log.logger.log(Level.CONFIG, "Register ${adapter.name} adapter for events")
                controller.forwardedEventFlow
                    .filter { controller.isEventFor(adapter, it) }
                    .onEach { adapter.onEvent(it) }
                    .catch { }
                    .launchIn(DispatcherScopes.ioScope)
                // Each adapter starts in its own IO coroutine, after its filtered collector has
                // been launched.
                DispatcherScopes.ioScope.launch { adapter.startWith(controller) }
            }
        }
    }
    
    private suspend fun observeTerms() {
        runCatching {
            controller.config.consentChangeFlow.await()
            val log = AnalyticsModule.log
            if (log.isEnabled) log.logger.log(Level.CONFIG, "Terms flow completed")
            controller.fixPreTermsEventsTimestamp()
            controller.stopAdapters()
        }
    }
}
