/*
 * The extension passes its receiver as value, so a null Int with default true gives true, and 2
 * gives true.
 */
package app.values

/**
 * A config flag: 0 is off, any other number on, and a missing value gives [default].
 */
fun toBooleanWithDefault(default: Boolean, value: Int?): Boolean = value?.let { it != 0 } ?: default

fun Int?.toBooleanWithDefault(default: Boolean): Boolean = toBooleanWithDefault(default, this)
