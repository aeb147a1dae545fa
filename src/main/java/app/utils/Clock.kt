/*
 * Reports the current wall-clock time in epoch milliseconds.
 */
package app.utils

class Clock {
    fun now() = System.currentTimeMillis()
}
