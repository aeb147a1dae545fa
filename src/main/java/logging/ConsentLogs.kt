/*
 * Gives the ad network modules the consent logger through a single property.
 */
package logging

/** Holder of the consent logger for the ad network modules; the same logger as [ConsentLog]. */
object ConsentLogs {
    val consentLogs: Logger2 get() = ConsentLog
}
