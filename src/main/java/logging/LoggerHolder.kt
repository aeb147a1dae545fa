package logging

/** Logger of the waterfall A/B test. */
object LoggerHolder : Logger2("LoggerHolder", "com.lorrafen.ads.abtest")
