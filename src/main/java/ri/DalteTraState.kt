package ri

/**
 * Easy consent (terms) decision; value is the id the settings store.
 */
enum class DalteTraState(val value: Int) {
    UNKNOWN(0),
    ACCEPTED(1),
}
