package logging

/** Logger of the FairFax event upload. */
object LoggerProxy : Logger2("LoggerProxy", "com.lorrafen.fairfax")
