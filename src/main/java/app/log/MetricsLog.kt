package app.log

import logging.Logger2

/** Logger of the product metrics. */
object MetricsLog : Logger2("MetricsLog", "com.lorrafen.metrics.product")
