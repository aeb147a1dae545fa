/*
 * For example, null gives defaultValue, 0 gives false and 5 gives true.
 */
package app.utils

/**
 * Reads a flag sent as a number: 0 is false, any other number true, no number the default.
 */
object BooleanConverter {
    fun fromInt(defaultValue: Boolean, value: Int?): Boolean = value?.let { it != 0 } ?: defaultValue
}
