/*
 * Counts load attempts atomically, so concurrent calls lose no increments, and reset returns the
 * count to zero.
 */
package app.stats

import java.util.concurrent.atomic.AtomicInteger

/** Counts a format's load attempts. */
class LoadAttemptCounter {
    val attempts = AtomicInteger(0)

    fun onLoadAttempt() {
        attempts.incrementAndGet()
    }

    fun reset() {
        attempts.set(0)
    }
}
