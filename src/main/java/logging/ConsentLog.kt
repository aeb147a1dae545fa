/*
 * Logger for the consent flow. Its aliases all return this object, and logConsent writes at FINE.
 */
package logging

import java.util.logging.Level

/** Logger of the consent flow. */
object ConsentLog : Logger2("ConsentLog", "com.lorrafen.consent") {
    val log: Logger2 get() = this
    val channel: Logger2 get() = this
    val instance: Logger2 get() = this

    fun logConsent(message: () -> String) = log(Level.FINE) { message() }
}
