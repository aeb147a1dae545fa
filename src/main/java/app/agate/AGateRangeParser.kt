/*
 * Turns a semicolon-separated list of bound:code pairs, optionally ending in a bare code, into an
 * AGateRange whose entries are sorted by bound.
 */
package app.agate

internal object AGateRangeParser {
    fun parse(value: String): AGateRange {
        val entries = value.split(";")
                .filterNot { it.isBlank() }

        if (entries.isEmpty()) return AGateRange.EMPTY

        var defaultAction = AGateAction.BASIC

        // an entry without ":" holds the default action code
        val hasDefault = !entries.last().contains(":")
        if (hasDefault) {
            // For "20:3;10:1;5" the default comes from code 5, and a default that is not a number
            // uses code 2 instead.
            val ins = entries.last().trim().toIntOrNull() ?: 2
            defaultAction = AGateAction.fromCode(ins)
        }

        return AGateRange(
            ranges = entries
                // the default entry is the last one
                .run { if (hasDefault) dropLast(1) else this }
                .map { it.trim().split(":") }
                .mapNotNull { entry ->
                    if (entry.size != 2) return@mapNotNull null
                    val from    = entry[0].toIntOrNull()
                    val ins     = entry[1].toIntOrNull()
                    // Pairs with a non-integer side, or without exactly one colon, are dropped
                    // silently rather than failing the parse.
                    if (from == null || ins == null) return@mapNotNull null
                    AGateRangeEntry(upperBound = from, action = AGateAction.fromCode(ins))
                }
                .sortedBy { it.upperBound },
            defaultAction = defaultAction
        )
    }
}
