package batterylog

import logging.Logger2

/** Logger of the battery consumption tracking. */
object BatteryLog : Logger2("BatteryLog", "com.lorrafen.battery")
