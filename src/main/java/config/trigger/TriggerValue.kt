/*
 * As a data class, two values with the same three slots are equal; the named getters are only
 * other names for first, second and third.
 */
package config.trigger

/** A trigger's lifetime, session and session relay values (null: unknown or unchanged). */
data class TriggerValue<T>(val first: T?, val second: T?, val third: T?) {
    val lifetime: T? get() = first
    val session: T? get() = second
    val sessionRelay: T? get() = third
}
