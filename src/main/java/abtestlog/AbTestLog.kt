/*
 * Singleton logger under a fixed tag; log returns the object itself.
 */
package abtestlog

import logging.Logger2

/** Logger of the A/B test groups. */
object AbTestLog : Logger2("AbTestLog", "com.lorrafen.abtest.log") {
    val log: Logger2 get() = this
}
