/*
 * Maps raw config strings through the settings before passing them downstream.
 */
package app.config.flow

import kotlinx.coroutines.flow.FlowCollector

class ConfigStringCollector(
    private val collector: FlowCollector<String>,
    private val settings: ConfigSettings,
) : FlowCollector<String> {

    suspend override fun emit(value: String) {
        val finalConfig = when {
            // Empty input skips mapRawConfig, so it reaches the downstream collector as an empty
            // string rather than a mapped one.
            value.isEmpty() -> {
                ""
            }
            else -> {
                settings.mapRawConfig(
                    rawConfig = value,
                )
            }
        }

        collector.emit(
            value = finalConfig
        )
    }
}
