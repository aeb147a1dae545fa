/*
 * On construction, starts collecting flowProxy in AppScopes.scope and hands each element to a
 * MetricsCollector built on this manager.
 */
package app.metrics2

import ads.utils.FlowProxy
import app.metrics.MetricsStore
import app.scopes.AppScopes
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class MetricsManager(
    val metricsRepository: MetricsStore,
    flowProxy: FlowProxy
) {
    /**
     * metricsRepository is a constructor property, so it is set before this block hands this to
     * the collector.
     */
    init {
        MetricsCollector(this)
            .let { flowProxy.onEach(it::invoke) }
            .launchIn(AppScopes.scope)
    }
}
