/*
 * A named logger object; log and instance both return the object itself.
 */
package di

import logging.Logger2

/** Logger of the config module. */
object LogConfig : Logger2("LogConfig", "com.lorrafen.config") {
    val log: Logger2 get() = this
    val instance: Logger2 get() = this
}
