/*
 * Holds one process-wide set of string parameters in a concurrent map, so modules on any thread
 * can set or clear them; the single shared instance is reached through the companion.
 */
package analytics

import java.util.concurrent.ConcurrentHashMap

/**
 * Parameters that modules attach to every analytics event (the config id, ...).
 */
class AnalyticsTracker private constructor() {

    val params: MutableMap<String, String> = ConcurrentHashMap()

    /** A null [value] removes the parameter. */
    fun setParam(value: String?, key: String) {
        if (value == null) params.remove(key) else params[key] = value
    }

    companion object {
        val instance = AnalyticsTracker()
    }
}
