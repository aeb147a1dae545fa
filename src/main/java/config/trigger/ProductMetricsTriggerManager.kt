package config.trigger

import com.google.gson.JsonElement
import com.google.gson.JsonObject

/**
 * The product metrics a config request reports: the metrics that changed since the last request
 * and all current ones.
 */
interface ProductMetricsTriggerManager {
    fun watchNewMetrics(params: Map<String, JsonElement>?): JsonObject?
    fun getMetrics(): JsonObject?
}
