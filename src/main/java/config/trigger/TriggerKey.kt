/*
 * A closed set of keys, each naming up to three report slots; TriggerResult values are reported
 * under these names. The built-in keys are singleton objects, while a TriggerEventKey is created
 * for each product metric and compared by its event name.
 */
package config.trigger

/**
 * Names the values a trigger reports: its lifetime, session and session relay value (a null name
 * is not reported).
 */
sealed class TriggerKey(
    val lifetimeKey: String?,
    val sessionKey: String?,
    val sessionRelayKey: String?,
) {
    /**
     * Lets a key be destructured in slot order, as in val (life, session, relay) = key.
     */
    operator fun component1() = lifetimeKey
    operator fun component2() = sessionKey
    operator fun component3() = sessionRelayKey

    /**
     * Gives the first name that is not null: Launch gives "interstitial_cache_count_ns" and Day
     * gives "day". A key with all three names null would give "".
     */
    open fun name(): String = lifetimeKey ?: sessionKey ?: sessionRelayKey ?: ""

    /**
     * A built-in trigger's values: lifetime under "<name>_all", session under "<name>" and session
     * relay under "<name>_ns", the names the triggers' thresholds carry in the config.
     */
    abstract class Named(name: String) : TriggerKey("${name}_all", name, "${name}_ns")

    /**
     * Example: Screen reports its values under interstitial_impression_all,
     * interstitial_impression and interstitial_impression_ns.
     */
    object Screen : Named("interstitial_impression")
    object Count : Named("interstitial_nofill")
    object Launch : TriggerKey(null, null, "interstitial_cache_count_ns")
    object Day : TriggerKey("day", null, null)
    object TimeSpent : TriggerKey("app_time_sec", null, "session_time_ns")
    object MlEvents : TriggerKey("ml_events", null, null)
    object AdCount : Named("ad_count")
    object Ad : Named("ad")
    object Revenue : Named("revenue")
    object Impression : Named("impression")
    object AverageRevenue : Named("average_revenue")
    object Lifetime : Named("lifetime")
    object Value : Named("value")
    object Sum : Named("sum")
    object SessionKey : TriggerKey("session", null, null)
    object NewSessionKey : TriggerKey("session_ns", null, null)

    /** A product metric's trigger: its one value goes under the metric's key. */
    class TriggerEventKey(val eventName: String) : TriggerKey(eventName, null, null) {
        /**
         * Equality by eventName makes two separately built keys for the same metric match in maps
         * and sets; plain class identity would not.
         */
        override fun equals(other: Any?) = other is TriggerEventKey && other.eventName == eventName
        override fun hashCode() = eventName.hashCode()
        override fun toString() = "TriggerEventKey($eventName)"
    }
}
