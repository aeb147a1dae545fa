package core.logging

import app.logging.Logger2

/**
 * Concrete subclasses extend this rather than LoggedComponent directly.
 */
abstract class LoggedComponentImpl(logger: Logger2) : LoggedComponent(logger)
