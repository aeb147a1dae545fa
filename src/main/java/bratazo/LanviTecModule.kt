package bratazo

import java.util.logging.Level
import logging.Logger2 as Logger

/**
 * Logger for this module, tagged with the lanvitec package name.
 */
internal object LanviTecModule : Logger("LanviTecModule", "com.lorrafen.lanvitec") {
    /** The same logger under the names its callers use. */
    val module: LanviTecModule get() = this
    val log: LanviTecModule get() = this

    fun outputLog(message: () -> String) = log(Level.CONFIG) { message() }
    fun severe(message: () -> String) = log(Level.SEVERE) { message() }
    fun c(message: String) = log(Level.CONFIG, message)
    fun w(message: String, thrown: Throwable?) = log(Level.WARNING, message, thrown)
}
