/*
 * Interface through which the game manages product metrics. Metric definitions arrive as one JSON
 * string, and deltas and values arrive as strings. getMetrics returns the current values as a JSON
 * object, or null.
 */
package com.lorrafen.metrics.unity

import com.google.gson.JsonObject

/**
 * The product metrics as the game drives them: register, set, increment, unregister and reset
 * metrics, ask for a config update; and the current values.
 */
interface ProductMetricsApi {
    fun getMetrics(): JsonObject?
    fun registerProductMetrics(metricsJson: String)
    fun resetProductMetrics()
    fun unregisterProductMetric(key: String)
    fun updateConfig()
    fun incProductMetric(key: String, delta: String)
    fun setProductMetricValue(key: String, value: String)
}
