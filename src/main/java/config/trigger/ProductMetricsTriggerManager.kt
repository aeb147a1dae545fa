package config.trigger

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.lorrafen.metrics.unity.ProductMetricsApi

/**
 * The product metrics a config request reports: the metrics that changed since the last request
 * and all current ones; the game's product metrics calls ([ProductMetricsApi]) go to it.
 */
interface ProductMetricsTriggerManager : ProductMetricsApi {
    fun watchNewMetrics(params: Map<String, JsonElement>?): JsonObject?
    override fun getMetrics(): JsonObject?
}
