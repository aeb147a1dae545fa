package time

/** Told when the product metric triggers are switched on or off by the config. */
interface TimeTracker {
    fun track(event: TimeTrackerEvent)
}
