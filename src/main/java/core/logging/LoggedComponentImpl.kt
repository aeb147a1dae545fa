/*
 * Adds nothing to LoggedComponent; it only passes the logger through.
 */
package core.logging

import logging.Logger2

abstract class LoggedComponentImpl(logger: Logger2) : LoggedComponent(logger)
