/*
 * Identity function on booleans: returns the given state unchanged.
 */
package consent4

private val PartnerItem: (Boolean) -> Boolean = { state -> state }
