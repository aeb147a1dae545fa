package timing

/** The whole [step]s between [start] and [end] (epoch ms). */
fun timeBetween(start: Long, end: Long, step: TimeStep): Long = (end - start) / step.millis
