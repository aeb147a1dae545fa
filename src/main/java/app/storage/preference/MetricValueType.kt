/*
 * Maps a metric's type string to its enum entry, and fromType gives null for an unknown string.
 */
package app.storage.preference

/** The "type" of a registered product metric. */
enum class MetricValueType(val type: String) {
    TInt("int"),
    TDouble("double"),
    TString("string");

    companion object {
        fun fromType(type: String): MetricValueType? = entries.firstOrNull { it.type == type }
    }
}
