package app.values

/** A config number; a missing value gives [default]. */
fun toIntOrDefault(value: Int?, default: Int): Int = value ?: default
