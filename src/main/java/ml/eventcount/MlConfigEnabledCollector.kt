/*
 * Collects ML config updates and sets the controller's sessionStarted flag to the config's enabled
 * value. It republishes the combined enabled state only when the flag actually changed.
 */
package ml.eventcount

import analytics4.AnalyticsModule

import ml.MlConfig

internal class MlConfigEnabledCollector(
    private val controller: MlEventCountController
) : suspend (MlConfig) -> Unit {

    override suspend fun invoke(value: MlConfig) {
        AnalyticsModule.instance.fine("[ML] config enabled: ${value.isInterMlEnabled}")
        val state = controller.state
        if (state.sessionStarted.compareAndSet(!value.isInterMlEnabled, value.isInterMlEnabled)) {
            state.enabledState.value = state.enabled
        }
    }
}
