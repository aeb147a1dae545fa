package lifecycle

import logging.Logger2

/** Logger of the app lifecycle tracking. */
object LifecycleLog : Logger2("LifecycleLog", "com.lorrafen.lifecycle")
