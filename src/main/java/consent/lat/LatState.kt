/*
 * Holds the flag and whether it is still the unrefreshed seed.
 */
package consent.lat

data class LatState(val isEnable: Boolean, val isInitialValue: Boolean)
