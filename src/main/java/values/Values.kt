package values

/** A config number, or [default] when it is missing. */
fun toIntOrDefault(value: Int?, default: Int): Int = value ?: default
