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
    operator fun component1() = lifetimeKey
    operator fun component2() = sessionKey
    operator fun component3() = sessionRelayKey

    open fun name(): String = lifetimeKey ?: sessionKey ?: sessionRelayKey ?: ""

    /** A product metric's trigger: its one value goes under the metric's key. */
    class TriggerEventKey(val eventName: String) : TriggerKey(eventName, null, null) {
        override fun equals(other: Any?) = other is TriggerEventKey && other.eventName == eventName
        override fun hashCode() = eventName.hashCode()
        override fun toString() = "TriggerEventKey($eventName)"
    }
}
