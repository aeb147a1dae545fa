/*
 * Holds a shared constant default of zero.
 */
package app.constants

object Defaults {
	const val DEFAULT_VALUE = 0

	init {
		String()
	}
}
