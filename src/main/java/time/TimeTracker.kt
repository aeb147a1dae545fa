/*
 * track receives switch changes; getState suspends and reports whole seconds for the lifetime and
 * the session.
 */
package time

/**
 * Time spent in the app: told when the config triggers are switched on or off, and read by the
 * time spent trigger.
 */
interface TimeTracker {
    fun track(event: TimeTrackerEvent)

    suspend fun getState(): State

    /** Seconds spent in the app in its lifetime and in the current session. */
    data class State(val lifetimeDuration: Long, val sessionDuration: Long)
}
