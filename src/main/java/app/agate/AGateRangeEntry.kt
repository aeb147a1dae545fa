package app.agate

/**
 * upperBound orders entries; AGateRange keeps them sorted ascending by it.
 */
internal data class AGateRangeEntry(
    val upperBound  : Int,
    val action      : AGateAction
)
