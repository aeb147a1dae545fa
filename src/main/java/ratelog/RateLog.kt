package ratelog

import logging.Logger2

/** Logger of the rate-us dialog. */
object RateLog : Logger2("RateLog", "com.lorrafen.rate")
