package logging

/** Logger of the activity lifecycle tracker. */
object Activities : Logger2("Activities", "com.lorrafen.lifecycle")
