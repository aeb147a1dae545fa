/*
 * Logger for in-app updates, with an instance alias that returns itself.
 */
package logging

/** Logger of the in-app update flow; ModulesLogger sets its level with the other modules. */
object AppUpdateLogs : Logger2("AppUpdateLogs", "com.lorrafen.appupdate") {
    val instance: Logger2 get() = this
}
