package daylog

import logging.Logger2

/** Logger of the day tracker. */
object DayLog : Logger2("DayLog", "com.lorrafen.day")
