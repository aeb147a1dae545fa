package app.consent

/** Numbers separated by ':' or ';'. */
@JvmField
val numericPattern = Regex("^\\d+([:;]\\d+)*$")

/** Parses the value as an integer, or returns 0 when it is not one. */
fun String?.parseIntOrZero(): Int {
    // Non-numeric, null or overflowing input gives 0; for example "abc" gives 0.
    return runCatching { Integer.parseInt(this) }
        .getOrDefault(0)
}
