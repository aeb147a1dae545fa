/*
 * Module-wide logger singleton; log returns the object itself for callers that expect a property.
 */
package analyticslog

import logging.Logger2

/** Logger of the analytics module. */
object AnalyticsLog : Logger2("AnalyticsLog", "com.lorrafen.analytics") {
    val log: Logger2 get() = this
}
