/*
 * Declares a named logger object tagged with the metrics package name.
 */
package metrics

import logging.Logger2 as Logger

internal object MetricsModule : Logger("MetricsModule", "com.lorrafen.metrics")
