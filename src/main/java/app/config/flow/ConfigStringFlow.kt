/*
 * Wraps a string flow so that each value reaching the caller has first gone through
 * ConfigStringCollector.
 */
package app.config.flow

import app.coroutines2.Flow2
import kotlinx.coroutines.flow.FlowCollector

class ConfigStringFlow(
    private val upstream: Flow2<String>,
    private val settings: ConfigSettings,
) : Flow2<String> {

    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(
            collector = ConfigStringCollector(
                collector = collector,
                settings = settings,
            )
        )
    }
}
