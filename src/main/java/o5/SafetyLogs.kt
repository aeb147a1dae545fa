/*
 * adScreen is a getter, so each read returns LogHolder's current safety logger.
 */
package o5

import logging.LogHolder
import logging.Logger2

/** Loggers of the safety ads; [adScreen] is the in-house ad screen's. */
object SafetyLogs {
    val adScreen: Logger2 get() = LogHolder.safety
}
