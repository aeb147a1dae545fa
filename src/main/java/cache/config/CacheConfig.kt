/*
 * Holds two cache thresholds, analytics and skip, each an EnabledValue.
 */
package cache.config

import app.state.EnabledValue

data class CacheConfig(
    val analyticsThreshold: EnabledValue<Int>,
    val skipThreshold: EnabledValue<Int>,
)
