/*
 * Logger for the app dialogs, with a log alias that returns itself.
 */
package logging

/** Logger of the app dialogs. */
object LoggerRegistry : Logger2("LoggerRegistry", "com.lorrafen.dialog") {
    val log: Logger2 get() = this
}
