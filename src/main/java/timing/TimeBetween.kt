/*
 * Integer division truncates: 2_999 ms at STEP_1S gives 2, and -1_500 ms gives -1.
 */
package timing

/** The whole [step]s between [start] and [end] (epoch ms). */
fun timeBetween(start: Long, end: Long, step: TimeStep): Long = (end - start) / step.millis

object TimeDiffs {
    /** [timeBetween] as an event's text parameter. */
    fun formatDiff(start: Long, end: Long, step: TimeStep): String = timeBetween(start, end, step).toString()
}
