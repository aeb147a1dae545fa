package o5

import logging.LogHolder
import logging.Logger2

/** Loggers of the safety ads; [d] is the in-house ad screen's. */
object a_2 {
    val d: Logger2 get() = LogHolder.safety
}
