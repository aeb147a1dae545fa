/*
 * Supplies one shared attribution logger, created once in the companion with a fixed logger name.
 */
package attribution

import logging.Logger2

class AttributionModule(
    name: String = "AttributionModule",
    loggerName: String
) : Logger2(name, loggerName) {

    companion object {
        val module: AttributionModule = AttributionModule(loggerName = "com.lorrafen.attribution")
    }
}
