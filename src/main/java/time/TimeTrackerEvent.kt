/*
 * Only Enabled changes anything in TimeTrackerImpl; Disabled is ignored there.
 */
package time

/** The changes of the triggers' switch that a [TimeTracker] is told of. */
enum class TimeTrackerEvent {
    Enabled,
    Disabled,
}
