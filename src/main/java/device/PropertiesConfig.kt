/*
 * Holds one optional segment value, with data-class equality and copy.
 */
package device

internal data class PropertiesConfig(
    val segment: String?,
)
