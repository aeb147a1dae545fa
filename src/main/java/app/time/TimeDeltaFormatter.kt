package app.time

import timing.TimeStep
import timing.timeBetween

/** An event's time parameter: the whole steps between two epoch-ms times, as text. */
object TimeDeltaFormatter {
    fun format(start: Long, end: Long, step: TimeStep): String = timeBetween(start, end, step).toString()
}
