/*
 * Base for components that keep a logger and log "initialization started" at INFO on construction
 * when it is enabled.
 */
package core.logging

import analytics.batch.EventRegistrar
import logging.Logger2
import java.util.logging.Level

abstract class LoggedComponent(val logger: Logger2) {

    internal lateinit var handler: EventRegistrar

    init {
        if (logger.isEnabled) {
            logger.delegate.log(Level.INFO, "initialization started")
        }
    }

}
