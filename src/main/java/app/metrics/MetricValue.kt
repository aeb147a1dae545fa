/*
 * Both store accessors default to null, so implementers override only the stores they have; reset
 * is required.
 */
package app.metrics

import preferences.LifetimeValue

/** A metric kept in storage: its stored value, its value at the session's start, and a reset. */
interface MetricValue<R : Any> : MetricSource<R> {
    val primaryStore: LifetimeValue<*>? get() = null
    val sessionStore: LifetimeValue<*>? get() = null

    fun reset()
}
