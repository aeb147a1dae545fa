/*
 * Turns the filtered config strings into ConfigDto objects. Each collect re-collects upstream, and
 * DeserializingCollector parses every string it receives.
 */
package app.config.flow

import app.config.ConfigDto
import app.coroutines2.Flow2
import kotlinx.coroutines.flow.FlowCollector

class ConfigFlow(
    private val upstream: FilteredStringFlow,
    private val settings: ConfigSettings
) : Flow2<ConfigDto> {

    override suspend fun collect(collector: FlowCollector<ConfigDto>) {
        upstream
            .collect(DeserializingCollector(collector, settings))
    }
}
