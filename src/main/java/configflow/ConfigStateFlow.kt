/*
 * Turns a cold config flow into a StateFlow started eagerly in the given scope. value can then be
 * read synchronously, and every collector gets the latest config first.
 */
package configflow

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn

/**
 * Holds the latest config the config flow gave, starting from [defaultValue]; a failing config flow
 * is logged and the last value kept.
 */
internal class ConfigStateFlow<T>(
    configFlow: Flow<T>,
    scope: CoroutineScope,
    defaultValue: T,
    logHandler: (String) -> Unit,
) : Flow<T> {

    /**
     * catch completes the upstream after an error, so no later configs arrive and the state keeps
     * its last value. Because it is a StateFlow, a config equal to the current one is not sent
     * again.
     */
    private val state: StateFlow<T> = configFlow
        .onEach { logHandler("Config received: $it") }
        .catch { logHandler("Config error: ${it.message}") }
        .stateIn(scope, SharingStarted.Eagerly, defaultValue)

    val value: T get() = state.value

    /**
     * The StateFlow never completes, so collect suspends until its coroutine is cancelled.
     */
    override suspend fun collect(collector: FlowCollector<T>) = state.collect(collector)
}
