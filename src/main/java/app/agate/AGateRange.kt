/*
 * Parsed threshold entries plus a default action; EMPTY has no entries and a BASIC default.
 */
package app.agate

data class AGateRange(
    /**
     * sorted by upperBound
     */
    val ranges          : List<AGateRangeEntry>,
    val defaultAction   : AGateAction
) {
    companion object {
        val EMPTY = AGateRange(emptyList(), AGateAction.BASIC)
    }
}
