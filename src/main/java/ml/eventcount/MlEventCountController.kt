/*
 * Combines the ML config and SDK consent into one toggle, and serves counts for filtered ML events
 * only while that toggle is enabled. Each input flips its own flag and republishes the enabled
 * value, which a flow started in init on the IO scope passes on.
 */
package ml.eventcount

import analytics.eventinfo.EventInfoConfigLoader

import analytics4.AnalyticsModule

import app.analytics.EventCountToggle

import app.flow2.AppDispatchers

import app.scope.DispatcherScopes

import config.ConfigApi as ConfigProvider

import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.withContext

import ml.MlConfigMapper

/**
 * Tracks event count of ML events.
 */
internal class MlEventCountController(
    config: ConfigProvider,
    private val eventStore: EventInfoConfigLoader,
    internal val eventCountStore: EventCountStore,
) {

    /**
     * Tracks if ML config is enabled and SDK consent is accepted.
     */
    val state = EventCountToggle()

    init {
        // As a StateFlow, it delivers the current value first and then only changes.
        state.enabledState.asStateFlow()
            .onStart { }
            .onEach(EventCountCollector(this))
            .launchIn(DispatcherScopes.ioScope)
        config.observe(MlConfigMapper(), false)
            .onEach(MlConfigEnabledCollector(this))
            .launchIn(DispatcherScopes.ioScope)
    }

    suspend fun getMlEvents(): List<Pair<String, Int>> {
        if (!state.enabled) return emptyList()
        return try {
            // Waits for the event config to load before filtering; any failure here or in counting
            // is logged and gives an empty list.
            eventStore.configState.await()
            val filteredEvents = eventStore.filterEvents(Config())
            if (filteredEvents.isEmpty()) return emptyList()
            val counts = withContext(AppDispatchers.mainDispatcher) {
                eventCountStore.counts(filteredEvents)
            }
            // Events missing from the store's counts are reported as 0; for example, [a] with
            // counts {} gives [(a, 0)].
            filteredEvents.map { it to (counts[it] ?: 0) }
        } catch (t: Throwable) {
            AnalyticsModule.instance.severe("[ML] Unable to load ml events", t)
            emptyList()
        }
    }

    fun setConsent(hasConsent: Boolean) {
        AnalyticsModule.instance.fine("[ML] has consent: $hasConsent")
        val state = state
        // Only a real change of the consent flag republishes the enabled value.
        if (state.configLoaded.compareAndSet(!hasConsent, hasConsent)) {
            state.enabledState.value = state.enabled
        }
    }
}
