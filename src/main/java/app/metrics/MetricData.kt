/*
 * Holds a metric's total value plus optional session and session relay values, both null by
 * default.
 */
package app.metrics

data class MetricData<T : Any>(
    val realValue: T,
    val session: T? = null,
    val sessionRelay: T? = null,
)
