/*
 * Exposes the two parts of the metrics component, its store and its trigger processor.
 */
package app.metrics

import config.trigger.ProductMetricsTriggerManager

interface ComponentApi {
    val state: MetricsStore
    val processor: ProductMetricsTriggerManager
}
