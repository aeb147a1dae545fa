/*
 * Turns the span between two epoch-millisecond times into timeBetween's step count as a string.
 * The Long extension passes its receiver as the start.
 */
package app.time

import timing.TimeStep
import timing.timeBetween

/** An event's time parameter: the whole steps between two epoch-ms times, as text. */
object TimeDeltaFormatter {
    fun format(start: Long, end: Long, step: TimeStep): String = timeBetween(start, end, step).toString()
}

/** [TimeDeltaFormatter.format] from this time to [end], as the screen-time event calls it. */
fun Long.toDiscreteSecondsString(end: Long, step: TimeStep): String = TimeDeltaFormatter.format(this, end, step)
