/*
 * Every channel getter returns the object itself. A message logged through safety or Analytics
 * therefore passes the same level check and reaches the same handlers.
 */
package logging

/**
 * The ads SDK's shared logger. Its named channels are this same logger, so one level (set from
 * Java with setLevel, or from Kotlin as level) covers them all.
 */
object LogHolder : Logger2("LogHolder", "com.lorrafen.ads") {
    val log: Logger2 get() = this
    val safety: Logger2 get() = this
    val root: Logger2 get() = this
    val adsLog: Logger2 get() = this
    val Analytics: Logger2 get() = this
    val mediatorLoaderLogger: Logger2 get() = this
}
