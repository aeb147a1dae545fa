/*
 * Joins the game-facing ProductMetricsApi and ProductMetricsListener in one type. getMetrics is
 * declared again with a nullable JsonObject, so callers must handle null.
 */
package config.trigger

import com.google.gson.JsonObject
import com.lorrafen.metrics.unity.ProductMetricsApi
import listener.ProductMetricsListener

/**
 * The product metrics a config request reports: the triggers fired in the request's parameters
 * and all current metrics; the game's product metrics calls ([ProductMetricsApi]) go to it.
 */
interface ProductMetricsTriggerManager : ProductMetricsApi, ProductMetricsListener {
    override fun getMetrics(): JsonObject?
}
