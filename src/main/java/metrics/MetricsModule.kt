package metrics

import logging.Logger

/**
 * Logger for this module, tagged with the metrics package name.
 */
internal object MetricsModule : Logger("MetricsModule", "com.lorrafen.metrics")
